/*
 * Stand-in for media3 (not served by the registries here): the converter from a seek time to the target value a binary search seeks.
 */
package androidx.media3.extractor;

public final class BinarySearchSeeker {
    public interface SeekTimestampConverter {
        long timeUsToTargetTime(long timeUs);
    }
}
