/*
 * Stand-in for media3 (not served by the registries here): a selection of tracks from a group; Definition names the group and the track indices.
 */
package androidx.media3.exoplayer.trackselection;

import androidx.media3.common.TrackGroup;

public interface ExoTrackSelection {
    final class Definition {
        public final TrackGroup group;
        public final int[] tracks;

        public Definition(TrackGroup group, int... tracks) {
            this.group = group;
            this.tracks = tracks;
        }
    }

    /**
     * The index in the group of the selected track.
     */
    int getSelectedIndexInTrackGroup();
}
