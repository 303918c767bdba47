/*
 * Stand-in for media3 (not served by the registries here): the track selector; createTrackInfos makes a track info for each track of a group, with the
 * renderer's support for it.
 */
package androidx.media3.exoplayer.trackselection;

import androidx.media3.common.TrackGroup;

import java.util.ArrayList;
import java.util.List;

public final class DefaultTrackSelector {
    public static final class Parameters {
    }

    public static final class TrackInfo {
        public interface Factory {
            List create(int rendererIndex, TrackGroup trackGroup, int[] formatSupport);
        }

        public final Parameters parameters;
        public final int rendererIndex;
        public final TrackGroup trackGroup;
        public final int trackIndex;
        public final int support;

        public TrackInfo(Parameters parameters, int rendererIndex, TrackGroup trackGroup, int trackIndex, int support) {
            this.parameters = parameters;
            this.rendererIndex = rendererIndex;
            this.trackGroup = trackGroup;
            this.trackIndex = trackIndex;
            this.support = support;
        }
    }

    public static List createTrackInfos(Parameters parameters, int rendererIndex, TrackGroup trackGroup, int[] formatSupport) {
        List<TrackInfo> infos = new ArrayList<>();
        for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
            infos.add(new TrackInfo(parameters, rendererIndex, trackGroup, trackIndex, formatSupport[trackIndex]));
        }
        return infos;
    }
}
