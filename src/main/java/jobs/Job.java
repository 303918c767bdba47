/*
 * Jobs form a tree: a child joins its parent when constructed, and cancel runs down the tree.
 * State changes happen under the job's own lock. The effects they cause (cancelling children,
 * interrupting the runner and resuming waiters) happen after the lock is released. A job is also
 * the continuation its launched block reports to.
 */
package jobs;

import coroutinecore.Continuation;
import coroutinehelpers.CoroutineHelpers;
import coroutinestate.SuspendState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

/**
 * A unit of work that can be cancelled. Cancelling it cancels its children, interrupts the thread
 * that runs its block, and resumes whoever awaits its cancellation with the cause.
 */
public final class Job implements Continuation {
    private final List<Job> children = new ArrayList<>();
    private final List<Continuation> waiters = new ArrayList<>();
    private Thread thread;
    /**
     * The cause of the first cancel, null while the job is active.
     */
    public volatile CancellationException cancellation;
    /**
     * What the job's block answered, or its Failure, once it has finished.
     */
    public volatile Object result;

    public Job(final Job parent) {
        if (parent != null) {
            parent.attach(this);
        }
    }

    private void attach(final Job child) {
        final CancellationException cause;
        synchronized (this) {
            cause = cancellation;
            if (cause == null) {
                children.add(child);
                return;
            }
        }
        // A parent that is already cancelled passes its cause on at once, outside its lock, so the
        // child starts cancelled.
        child.cancel(cause);
    }

    public void cancel(final CancellationException cause) {
        final List<Job> cancelledChildren;
        final List<Continuation> resumed;
        final Thread runner;
        synchronized (this) {
            // Only the first cancel counts; later calls leave the first cause in place.
            if (cancellation != null) {
                return;
            }
            cancellation = cause != null ? cause : new CancellationException("Job was cancelled");
            // Copies made under the lock let the steps below run without it, and clearing waiters
            // means each waiter is resumed only once.
            cancelledChildren = new ArrayList<>(children);
            resumed = new ArrayList<>(waiters);
            waiters.clear();
            runner = thread;
        }
        for (final Job child : cancelledChildren) {
            child.cancel(cancellation);
        }
        // A block that cancels its own job is not interrupted.
        if (runner != null && runner != Thread.currentThread()) {
            runner.interrupt();
        }
        for (final Continuation waiter : resumed) {
            waiter.resumeWith(new CoroutineHelpers.Failure(cancellation));
        }
    }

    /**
     * Suspends until the job is cancelled, then resumes continuation with the cause. A job that is
     * cancelled already throws the cause at once.
     */
    public Object awaitCancellation(final Continuation continuation) {
        synchronized (this) {
            if (cancellation == null) {
                waiters.add(continuation);
                return SuspendState.COROUTINE_SUSPENDED;
            }
        }
        throw cancellation;
    }

    synchronized void start(final Thread runner) {
        thread = runner;
        // This check runs under the lock that cancel also takes. So either the thread starts and a
        // later cancel interrupts it, or a cancel came first and the thread never starts.
        if (cancellation == null) {
            runner.start();
        }
    }

    @Override
    public void resumeWith(final Object result) {
        this.result = result;
    }
}
