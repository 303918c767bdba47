/*
 * Library-style helpers for sets and for closing resources.
 */
package stdhelpers;

import java.io.Closeable;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class StdHelpers {
    public static Set setOf(final String[] items) {
        // Insertion order is kept and duplicates are dropped: {"a", "b", "a"} gives [a, b].
        return Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(items)));
    }

    /**
     * Closes the resource after cause was thrown. A failure to close is added to cause as
     * suppressed, so cause stays the one that is rethrown.
     */
    public static void closeFinally(final Closeable closeable, final Throwable cause) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (final Throwable closeFailure) {
            // With a null cause, a close failure is dropped without a trace.
            if (cause != null) {
                cause.addSuppressed(closeFailure);
            }
        }
    }
}
