/*
 * Outcome plumbing for the suspending code. Failure carries a thrown exception as a value, and
 * throwOnFailure turns it back into a throw. runWithTimeout runs a TimeoutBlock in a job of its
 * own and cancels that job on every path out.
 */
package coroutinehelpers;

import app.timeout.TimeSource;
import app.timeout.TimeoutBlock;
import app.timeout.TimeoutCancellation;
import app.timeout.TimeoutContinuation;
import app.timeout.TimeoutScope;

import coroutinecore.Continuation;
import coroutinecore.CoroutineContext;
import coroutinestate.SuspendState;

import jobs.Job;
import jobs.Jobs;
import jobs.Scope;

import java.util.concurrent.atomic.AtomicReference;

public final class CoroutineHelpers {
    /**
     * A failed outcome, handed on in place of a value.
     */
    public static final class Failure {
        public final Throwable exception;

        public Failure(final Throwable exception) {
            this.exception = exception;
        }
    }

    public static void throwOnFailure(final Object result) {
        if (result instanceof Failure) {
            final Throwable exception = ((Failure) result).exception;
            if (exception instanceof RuntimeException) {
                throw (RuntimeException) exception;
            }
            if (exception instanceof Error) {
                throw (Error) exception;
            }
            // Checked throwables are wrapped, since this method declares none; RuntimeException
            // and Error leave unchanged.
            throw new RuntimeException(exception);
        }
    }

    /**
     * Runs block in a scope of its own with a timer (a TimeoutScope that the block arms). Answers
     * what the block answers, or null once the block's own timeout has cancelled it. When the
     * block ends, its scope and the watcher in it are cancelled.
     */
    public static Object runWithTimeout(final Object timeSource, final Object block, final Continuation completion) {
        final TimeoutContinuation continuation;
        // A TimeoutContinuation whose label has the sign bit set is this call being resumed, so
        // the bit is cleared and the saved block reused; any other completion gets a new state
        // around it.
        if (completion instanceof TimeoutContinuation && (((TimeoutContinuation) completion).label & Integer.MIN_VALUE) != 0) {
            continuation = (TimeoutContinuation) completion;
            continuation.label -= Integer.MIN_VALUE;
        } else {
            continuation = new TimeoutContinuation(completion);
        }
        Object result = continuation.result;
        switch (continuation.label) {
            case 0: {
                throwOnFailure(result);
                // The job has no parent, so cancelling it ends the block's scope and what runs in
                // it without touching the caller's job.
                final CoroutineContext context = new CoroutineContext(new Job(null));
                final Scope scope = () -> context;
                final TimeoutBlock timeoutBlock = (TimeoutBlock) block;
                timeoutBlock.scope = new TimeoutScope(scope, (TimeSource) timeSource, scope, timeoutBlock, new AtomicReference());
                continuation.block = timeoutBlock;
                // Set before the block runs, so a later resume lands in case 1 with the block's
                // outcome in continuation.result.
                continuation.label = 1;
                try {
                    result = timeoutBlock.invoke(timeoutBlock.scope, continuation);
                } catch (final Throwable e) {
                    result = new Failure(e);
                }
                if (result == SuspendState.COROUTINE_SUSPENDED) {
                    return result;
                }
                break;
            }
            case 1:
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        final TimeoutBlock timeoutBlock = continuation.block;
        // Runs before the outcome is inspected, so the job is cancelled even when a Failure is
        // rethrown below; the null cause lets Job make its default.
        Jobs.cancel(timeoutBlock.scope.context, null);
        // Only a timeout tagged with this block's hash turns into null. A timeout from another
        // block's timer, such as an enclosing runWithTimeout, is rethrown for that call to catch.
        if (result instanceof Failure && ((Failure) result).exception instanceof TimeoutCancellation
                && ((TimeoutCancellation) ((Failure) result).exception).code == timeoutBlock.hashCode()) {
            return null;
        }
        throwOnFailure(result);
        return result;
    }
}
