/*
 * Wraps a two-argument suspending body and passes every call straight to it. hashCode is not
 * overridden, so the tag is the instance's identity hash.
 */
package app.timeout;

import functions.Function2;

/**
 * The block that runWithTimeout runs, with the timer scope it runs in. Its hash code tags the
 * TimeoutCancellation of its own timer.
 */
public final class TimeoutBlock implements Function2 {
    public final Function2 body;
    /**
     * Null until runWithTimeout stores a fresh TimeoutScope here, which it also passes as invoke's
     * first argument.
     */
    public TimeoutScope scope;

    public TimeoutBlock(final Function2 body) {
        this.body = body;
    }

    @Override
    public final Object invoke(final Object timeoutScope, final Object continuation) {
        return body.invoke(timeoutScope, continuation);
    }
}
