/*
 * Saves the resume point of SessionWorker.runSession. On resume it stores the incoming result,
 * sets the sign bit of label, and returns whatever runSession returns when called with this
 * object.
 */
package app.timeout;

import androidx.glance.session.SessionWorker;

import coroutines.BaseContinuation;

public final class SessionJobContinuation extends BaseContinuation {
    public int label;
    public Object result;

    public SessionJobContinuation(final SessionWorker worker, final BaseContinuation completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Only the sign bit is set; the lower bits of label are preserved.
        label |= Integer.MIN_VALUE;
        // Re-enters SessionWorker.runSession with this continuation.
        return SessionWorker.runSession(worker, this);
    }

    public final SessionWorker worker;
}
