/*
 * A one-shot suspend lambda that arms or re-arms an idle timeout for a SessionWorker. A
 * non-positive idle timeout cancels the scope's context at once with a TimeoutCancellation.
 * Otherwise, when at least the idle timeout remains before the current deadline, it moves the
 * deadline to now plus the idle timeout. It then launches a new TimeoutWatchLambda and cancels any
 * watcher that one replaces. It always returns Unit.
 */
package app.timeout;

import androidx.glance.session.SessionWorker;

import coroutinecore.Continuation;
import coroutinehelpers.CoroutineHelpers;
import coroutines.SuspendLambdaBase;
import core.Unit;
import durations.Durations;
import functions.Function1;
import jobs.Job;
import jobs.Jobs;
import jobs.Scope;

import java.util.concurrent.atomic.AtomicReference;

public final class TimeoutStartLambda extends SuspendLambdaBase implements Function1 {
    public TimeoutStartLambda(final SessionWorker worker, final TimeoutScope state, final Continuation completion) {
        super(1, completion);
        this.state = state;
        this.worker = worker;
    }

    @Override
    public final Object invoke(final Object completion) {
        // Builds a fresh copy bound to the given completion and runs it at once with Unit.
        return ((TimeoutStartLambda) create((Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(final Continuation completion) {
        return new TimeoutStartLambda(worker, state, completion);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        // A failed result is rethrown before any timer work is done.
        CoroutineHelpers.throwOnFailure(result);
        final long idleTimeout = worker.timeouts.idleTimeout;
        final TimeoutScope state = this.state;
        state.getClass();
        if (Durations.toMillis(idleTimeout) <= 0L) {
            // The block's hash code becomes the exception's code.
            Jobs.cancel(state.context, new TimeoutCancellation("Timed out immediately", state.block.hashCode()));
        } else {
            final long remaining = state.remainingTime();
            // Compares the two packed duration values: remaining against the idle timeout
            final long bits = remaining ^ idleTimeout;
            // Starts at 1, so a case not matched below counts as greater.
            int compareTo = 1;
            // When both values have the same sign but different lowest bits, the result is the
            // difference of the lowest bits, negated for negative values. Otherwise the raw longs
            // are compared numerically.
            if (bits >= 0L && ((int) bits & 1) != 0) {
                compareTo = ((int) remaining & 1) - (1 & (int) idleTimeout);
                if (remaining < 0L) {
                    compareTo = -compareTo;
                }
            } else if (remaining < idleTimeout) {
                compareTo = -1;
            } else if (remaining == idleTimeout) {
                compareTo = 0;
            }

            // Re-arms only when at least the idle timeout remains. Example with a 5 s idle
            // timeout: 3 s left keeps the current deadline, while 10 s left moves it to now plus 5
            // s.
            if (compareTo >= 0) {
                final AtomicReference deadline = state.deadline;
                ((SystemClock) state.timeSource).getClass();
                final long currentTimeMillis = System.currentTimeMillis();
                // Stored as epoch milliseconds; TimeoutScope.remainingTime reads it back.
                deadline.set(Durations.toMillis(idleTimeout) + currentTimeMillis);
                final AtomicReference timeoutJob = state.timeoutJob;
                final Scope parentContext = state.context;
                // getAndSet swaps in the new watcher, launched in state.context, as one atomic
                // step, so only one watcher is tracked. The replaced watcher is cancelled after
                // the swap.
                final Job previousWatcher = (Job) timeoutJob.getAndSet(Jobs.launch(parentContext, new TimeoutWatchLambda(state, state.timeSource, parentContext, state.block, null)));
                if (previousWatcher != null) {
                    previousWatcher.cancel(null);
                }
            }
        }

        return Unit.INSTANCE;
    }

    public final SessionWorker worker;
    public final TimeoutScope state;
}
