/*
 * Guards an Iterable that cannot be restarted.
 */
package sequences;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a sequence that can be iterated only once: a second call to iterator fails.
 */
public final class SingleUseSequence implements Iterable {
    public final Iterable sequence;
    private final AtomicBoolean used = new AtomicBoolean();

    public SingleUseSequence(final Iterable sequence) {
        this.sequence = sequence;
    }

    @Override
    public Iterator iterator() {
        // getAndSet is atomic, so of two threads calling at once only one gets the iterator. The
        // flag is set before the wrapped sequence is asked, so even a first call that fails uses
        // the sequence up.
        if (used.getAndSet(true)) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }
        return sequence.iterator();
    }
}
