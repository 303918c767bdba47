/*
 * Stand-in for Glance's session worker. Its work runs the session job (runSession) under
 * runWithTimeout with its timeouts; the job arms the idle timeout through TimeoutStartLambda and
 * lasts until its scope is cancelled, so the work answers null once the session has timed out.
 */
package androidx.glance.session;

import app.timeout.SessionJobContinuation;
import app.timeout.SessionWorkerContinuation;
import app.timeout.TimeoutBlock;
import app.timeout.TimeoutOptions;
import app.timeout.TimeoutScope;
import app.timeout.TimeoutStartLambda;

import core.Unit;

import coroutinecore.Continuation;
import coroutinehelpers.CoroutineHelpers;
import coroutines.BaseContinuation;

/**
 * Unlike Glance's SessionWorker, which extends WorkManager's CoroutineWorker and returns a work
 * result from doWork, this class extends nothing, and its work takes only a continuation and hands
 * back whatever runWithTimeout gives.
 */
public class SessionWorker {
    public final TimeoutOptions timeouts = new TimeoutOptions();
    /**
     * The running session's timer scope.
     */
    public volatile TimeoutScope timer;

    public Object work(Continuation completion) {
        SessionWorkerContinuation continuation;
        if (completion instanceof SessionWorkerContinuation && (((SessionWorkerContinuation) completion).label & Integer.MIN_VALUE) != 0) {
            continuation = (SessionWorkerContinuation) completion;
            continuation.label -= Integer.MIN_VALUE;
        } else {
            continuation = new SessionWorkerContinuation(this, (BaseContinuation) completion);
        }
        switch (continuation.label) {
            case 0:
                CoroutineHelpers.throwOnFailure(continuation.result);
                continuation.label = 1;
                return CoroutineHelpers.runWithTimeout(timeouts.timeSource, new TimeoutBlock((scope, job) -> {
                    timer = (TimeoutScope) scope;
                    return runSession(this, (Continuation) job);
                }), continuation);
            case 1:
                CoroutineHelpers.throwOnFailure(continuation.result);
                return continuation.result;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }

    public static Object runSession(SessionWorker worker, Continuation completion) {
        SessionJobContinuation continuation;
        if (completion instanceof SessionJobContinuation && (((SessionJobContinuation) completion).label & Integer.MIN_VALUE) != 0) {
            continuation = (SessionJobContinuation) completion;
            continuation.label -= Integer.MIN_VALUE;
        } else {
            continuation = new SessionJobContinuation(worker, (BaseContinuation) completion);
        }
        switch (continuation.label) {
            case 0:
                CoroutineHelpers.throwOnFailure(continuation.result);
                new TimeoutStartLambda(worker, worker.timer, null).invoke(continuation);
                continuation.label = 1;
                return worker.timer.context.getCoroutineContext().job.awaitCancellation(continuation);
            case 1:
                CoroutineHelpers.throwOnFailure(continuation.result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
