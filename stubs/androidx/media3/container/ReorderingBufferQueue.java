/*
 * Stand-in for media3 (not served by the registries here): the consumer of the timed samples that a reordering queue hands out in order.
 */
package androidx.media3.container;

import androidx.media3.common.util.ParsableByteArray;

public final class ReorderingBufferQueue {
    public interface OutputConsumer {
        void consume(long presentationTimeUs, ParsableByteArray data);
    }
}
