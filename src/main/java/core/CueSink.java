/*
 * A one-method interface, so a lambda or method reference can serve as the sink.
 */
package core;

import androidx.media3.extractor.text.CuesWithTiming;

/**
 * Receives the cues that a subtitle parser produces.
 */
public interface CueSink {
    void onCues(CuesWithTiming cues);
}
