/*
 * Iterating pulls lines from the reader on demand and keeps at most one line read ahead. Each
 * iterator call builds a new iterator over the same reader, so iterators share its position rather
 * than restarting.
 */
package sequences;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A lazy sequence over a source. Variant 2 gives the lines of a BufferedReader, read one at a
 * time as the iterator advances. The source is not closed here.
 */
public final class ReaderSequence implements Iterable<String> {
    public final Closeable source;
    public final int variant;

    public ReaderSequence(final Closeable source, final int variant) {
        this.source = source;
        this.variant = variant;
    }

    @Override
    public Iterator<String> iterator() {
        // The cast happens whatever the variant, so a source that is not a BufferedReader fails
        // here with ClassCastException.
        final BufferedReader reader = (BufferedReader) source;
        return new Iterator<String>() {
            private String next;
            private boolean done;

            @Override
            public boolean hasNext() {
                // done keeps readLine from being called again once it has returned null.
                if (next == null && !done) {
                    try {
                        next = reader.readLine();
                    } catch (final IOException e) {
                        // Iterator methods cannot throw checked exceptions, so read errors come
                        // out unchecked.
                        throw new UncheckedIOException(e);
                    }
                    done = next == null;
                }
                return next != null;
            }

            @Override
            public String next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                final String line = next;
                // Cleared so that the next hasNext reads a new line.
                next = null;
                return line;
            }
        };
    }
}
