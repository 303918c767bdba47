/*
 * Static helpers with no state, reached through subclasses.
 */
package base;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Collection and range helpers shared by the classes that extend it.
 */
public class CommonBase {
    /**
     * A fixed-size view over items: later writes to the array show through, and add, remove or set
     * through the list throw.
     */
    public static List listOf(final String[] items) {
        return Collections.unmodifiableList(Arrays.asList(items));
    }

    /**
     * Bounds only from above: coerceAtMost(7, 5) gives 5, and coerceAtMost(-3, 5) gives -3.
     */
    public static int coerceAtMost(final int value, final int maximum) {
        return value > maximum ? maximum : value;
    }
}
