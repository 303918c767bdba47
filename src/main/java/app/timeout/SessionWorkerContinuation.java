/*
 * Saves the resume point of SessionWorker.work. On resume it stores the result, sets the sign bit
 * of label, and returns what work returns for this object.
 */
package app.timeout;

import androidx.glance.session.SessionWorker;

import coroutines.BaseContinuation;

public final class SessionWorkerContinuation extends BaseContinuation {
    public Object result;
    public int label;

    public SessionWorkerContinuation(final SessionWorker worker, final BaseContinuation completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Only the sign bit is set; the lower bits keep their earlier value.
        label |= Integer.MIN_VALUE;
        // Re-enters worker.work with this object.
        return worker.work(this);
    }

    public final SessionWorker worker;
}
