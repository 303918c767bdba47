/*
 * A regex check for decimal float text.
 */
package text;

import java.util.regex.Pattern;

public final class NumberParsing {
    /**
     * Decimal numbers with an optional sign, fraction, exponent and float or double suffix, plus
     * NaN and Infinity. Surrounding white space is not accepted.
     */
    private static final Pattern FLOAT = Pattern.compile("[+-]?(NaN|Infinity|(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?[fFdD]?)");

    public static boolean isFloat(final String text) {
        // matches needs the whole text: "1.", ".5" and "-2e3f" pass, while "." and "0x1p3" fail.
        return FLOAT.matcher(text).matches();
    }
}
