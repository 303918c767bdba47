package app.timeout;

import coroutinecore.Continuation;
import coroutinehelpers.CoroutineHelpers;
import coroutines.BaseContinuation;

/**
 * Saves the resume point of CoroutineHelpers.runWithTimeout. On resume it stores the result, sets
 * the sign bit of label, and calls runWithTimeout again with null for the first two arguments and
 * this object.
 */
public final class TimeoutContinuation extends BaseContinuation {
    public TimeoutBlock block;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Only the sign bit is set; the lower bits of label are preserved.
        label |= Integer.MIN_VALUE;
        return CoroutineHelpers.runWithTimeout(null, null, this);
    }

    public TimeoutContinuation(final Continuation completion) {
        super(completion);
    }
}
