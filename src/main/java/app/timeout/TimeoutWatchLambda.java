/*
 * Waits by blocking in Thread.sleep, so it needs a thread of its own, and it treats an interrupt
 * as the signal to stop. Its fields carry the timer, the scope to cancel and the block used for
 * the tag. Each invoke runs a fresh copy made by create, so separate runs never share state.
 */
package app.timeout;

import coroutinecore.Continuation;
import coroutinehelpers.CoroutineHelpers;
import coroutines.SuspendLambdaBase;
import core.Unit;
import durations.Durations;
import functions.Function2;
import jobs.Jobs;
import jobs.Scope;

/**
 * The watcher that TimeoutStartLambda launches: it waits for the scope's deadline, then cancels
 * the scope with a TimeoutCancellation tagged with the block's hash code. A watcher that is
 * cancelled first, by a rearm or by the end of the scope, ends without firing.
 */
public final class TimeoutWatchLambda extends SuspendLambdaBase implements Function2 {
    public TimeoutWatchLambda(final TimeoutScope state, final TimeSource timeSource, final Scope context, final Function2 block, final Continuation completion) {
        super(2, completion);
        this.state = state;
        this.timeSource = timeSource;
        this.context = context;
        this.block = block;
    }

    @Override
    public final Object invoke(final Object scope, final Object continuation) {
        return ((TimeoutWatchLambda) create((Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(final Continuation completion) {
        return new TimeoutWatchLambda(state, timeSource, context, block, completion);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        CoroutineHelpers.throwOnFailure(result);
        // The deadline is read again after each wait, in case it moved meanwhile.
        long remaining;
        // Example: with 2500 ms left it sleeps 2500; if the deadline was pushed 1000 ms further
        // meanwhile, the next read gives 1000 and it sleeps again. Less than 1 ms left rounds down
        // to 0 and fires.
        while ((remaining = Durations.toMillis(state.remainingTime())) > 0L) {
            try {
                Thread.sleep(remaining);
            } catch (final InterruptedException e) {
                return Unit.INSTANCE;
            }
        }
        // runWithTimeout answers null only when this tag equals the hash of its own TimeoutBlock,
        // so block must be that same object for the timeout to be recognised.
        Jobs.cancel(context, new TimeoutCancellation("Timed out at the deadline", block.hashCode()));
        return Unit.INSTANCE;
    }

    public final TimeoutScope state;
    public final TimeSource timeSource;
    public final Scope context;
    public final Function2 block;
}
