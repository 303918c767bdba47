/*
 * A ThreadFactory whose threads are numbered from one upward in the order they are made.
 */
package app.threading;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes ThreadingHelper's pool threads, named in order and daemon, so they do not keep the
 * process alive.
 */
public final class PoolThreadFactory implements ThreadFactory {
    /**
     * Atomic, so threads made at the same time still get distinct numbers; incrementAndGet makes
     * the first name end in 1.
     */
    private final AtomicInteger count = new AtomicInteger();

    @Override
    public final Thread newThread(final Runnable runnable) {
        final Thread thread = new Thread(runnable, "ThreadingHelper-" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
