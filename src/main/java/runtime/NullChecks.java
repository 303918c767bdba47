/*
 * Each check throws NullPointerException for null and returns quietly otherwise; the checks differ
 * only in their message.
 */
package runtime;

/**
 * Null and equality checks for parameters and platform return values. util.Checks serves the same
 * checks under its own name.
 */
public class NullChecks {
    public static void checkNotNull(final Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void checkNotNullExpressionValue(final Object value, final String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void checkNotNullParameter(final Object value, final String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
        }
    }

    public static boolean areEqual(final Object first, final Object second) {
        // Null equals only null; otherwise first.equals(second) decides, so the argument order
        // matters if equals is not symmetric.
        return first == null ? second == null : first.equals(second);
    }
}
