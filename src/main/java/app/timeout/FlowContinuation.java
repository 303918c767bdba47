/*
 * Keeps the suspended state of a call into a SuspendBlock. On resume it stores the result, sets
 * the sign bit of label, and runs flow.run again with this object.
 */
package app.timeout;

import blocks.SuspendBlock;

import coroutines.BaseContinuation;

public final class FlowContinuation extends BaseContinuation {
    public SuspendBlock collector;
    public final SuspendBlock flow;
    public String key;
    public Object result;
    public int label;

    public FlowContinuation(final SuspendBlock flow, final BaseContinuation completion) {
        super(completion);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Only the sign bit is set; the lower bits of label are preserved.
        label |= Integer.MIN_VALUE;
        return flow.run(null, null, this);
    }
}
