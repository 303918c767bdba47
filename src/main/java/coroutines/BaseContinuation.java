/*
 * The base of the hand-written state machines. A subclass puts its steps in invokeSuspend, and
 * resumeWith drives one step and passes a finished outcome up the chain of completions.
 */
package coroutines;

import coroutinecore.Continuation;
import coroutinehelpers.CoroutineHelpers;
import coroutinestate.SuspendState;

/**
 * A suspended function's state. Resuming runs invokeSuspend; unless that suspends again, its
 * outcome, or the Failure it threw, goes on to the completion.
 */
public abstract class BaseContinuation implements Continuation {
    public final Continuation completion;

    public BaseContinuation(final Continuation completion) {
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object result);

    @Override
    public void resumeWith(final Object result) {
        Object outcome;
        try {
            outcome = invokeSuspend(result);
            if (outcome == SuspendState.COROUTINE_SUSPENDED) {
                // Another party will call resumeWith again later, so nothing is passed on now.
                return;
            }
        } catch (final Throwable e) {
            outcome = new CoroutineHelpers.Failure(e);
        }
        // A null completion ends the chain, and the outcome is dropped.
        if (completion != null) {
            completion.resumeWith(outcome);
        }
    }
}
