/*
 * Stand-in for media3 (not served by the registries here): the fragmented MP4 extractor; addTimedSample takes the bytes of a timed sample (such as SEI)
 * that its reordering queue hands out.
 */
package androidx.media3.extractor.mp4;

import androidx.media3.common.util.ParsableByteArray;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FragmentedMp4Extractor {
    /**
     * The bytes taken, by presentation time.
     */
    public final Map<Long, byte[]> timedSamples = new LinkedHashMap<>();

    public static void addTimedSample(FragmentedMp4Extractor extractor, long presentationTimeUs, ParsableByteArray data) {
        byte[] bytes = new byte[data.bytesLeft()];
        data.readBytes(bytes, 0, bytes.length);
        extractor.timedSamples.put(presentationTimeUs, bytes);
    }
}
