/*
 * Stand-in for media3 (not served by the registries here): a FLAC stream's sample rate and length.
 */
package androidx.media3.extractor;

public final class FlacStreamMetadata {
    public final int sampleRate;
    public final long totalSamples;

    public FlacStreamMetadata(int sampleRate, long totalSamples) {
        this.sampleRate = sampleRate;
        this.totalSamples = totalSamples;
    }

    /**
     * The sample at timeUs, kept within the stream.
     */
    public long getSampleNumber(long timeUs) {
        long sample = timeUs * sampleRate / 1_000_000L;
        return Math.max(0L, Math.min(sample, totalSamples - 1));
    }
}
