/*
 * Stand-in for media3 (not served by the registries here): cues with the time they start and how long they show.
 */
package androidx.media3.extractor.text;

import java.util.List;

public final class CuesWithTiming {
    public final List<String> cues;
    public final long startTimeUs;
    public final long durationUs;

    public CuesWithTiming(List<String> cues, long startTimeUs, long durationUs) {
        this.cues = cues;
        this.startTimeUs = startTimeUs;
        this.durationUs = durationUs;
    }
}
