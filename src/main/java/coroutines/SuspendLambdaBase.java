/*
 * Subclasses keep their captured values in fields so that create can copy them into each new run's
 * state.
 */
package coroutines;

import coroutinecore.Continuation;

/**
 * A suspending lambda of the given arity. create gives a fresh copy that answers to completion.
 */
public abstract class SuspendLambdaBase extends BaseContinuation {
    public final int arity;

    public SuspendLambdaBase(final int arity, final Continuation completion) {
        super(completion);
        this.arity = arity;
    }

    public abstract Continuation create(Continuation completion);
}
