/*
 * run is a resumable state machine: the FlowContinuation records the step reached in label and
 * keeps key and collector across a suspension. A later resumption re-enters run and continues from
 * step 1 instead of starting over.
 */
package blocks;

import app.timeout.FlowContinuation;

import coroutinecore.Continuation;
import coroutinehelpers.CoroutineHelpers;
import coroutines.BaseContinuation;
import coroutinestate.SuspendState;

/**
 * A suspending block of two arguments. As a flow it runs the collector given as second argument
 * for the key given as first, and answers what the collector answers; a collector that suspends
 * re-enters the flow through its FlowContinuation. The variant tells the block's uses apart
 * (2 is the shared default flow).
 */
public class SuspendBlock {
    public final int variant;

    public SuspendBlock(final int variant) {
        this.variant = variant;
    }

    public Object run(final Object key, final Object collector, final Continuation completion) {
        final FlowContinuation continuation;
        // A FlowContinuation whose label has the sign bit set is this call being resumed, so the
        // bit is cleared and its saved state used; any other completion gets a new state wrapping
        // it.
        if (completion instanceof FlowContinuation && (((FlowContinuation) completion).label & Integer.MIN_VALUE) != 0) {
            continuation = (FlowContinuation) completion;
            continuation.label -= Integer.MIN_VALUE;
        } else {
            continuation = new FlowContinuation(this, (BaseContinuation) completion);
        }
        final Object result = continuation.result;
        switch (continuation.label) {
            case 0: {
                CoroutineHelpers.throwOnFailure(result);
                continuation.key = (String) key;
                continuation.collector = (SuspendBlock) collector;
                // Set before the call, so a resumption of the collector lands in case 1, where its
                // result is rethrown if it is a Failure and answered otherwise.
                continuation.label = 1;
                return continuation.collector.run(continuation.key, null, continuation);
            }
            case 1: {
                CoroutineHelpers.throwOnFailure(result);
                return result;
            }
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
