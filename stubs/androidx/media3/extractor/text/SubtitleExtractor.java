/*
 * Stand-in for media3 (not served by the registries here): the subtitle extractor; addCues takes the cues its parser produced.
 */
package androidx.media3.extractor.text;

import java.util.ArrayList;
import java.util.List;

public final class SubtitleExtractor {
    public final List<CuesWithTiming> cues = new ArrayList<>();

    public static void addCues(SubtitleExtractor extractor, CuesWithTiming cuesWithTiming) {
        extractor.cues.add(cuesWithTiming);
    }
}
