/*
 * Stand-in for media3 (not served by the registries here): a selection that picks one of the definition's tracks at random.
 */
package androidx.media3.exoplayer.trackselection;

import java.util.Random;

public final class RandomTrackSelection implements ExoTrackSelection {
    public static final class Factory {
        private final Random random;

        public Factory(Random random) {
            this.random = random;
        }

        public static ExoTrackSelection createRandomSelection(Factory factory, ExoTrackSelection.Definition definition) {
            // The pick is made once and never changes; media3's RandomTrackSelection picks again
            // among the allowed tracks each time updateSelectedTrack is called.
            return new RandomTrackSelection(definition.tracks[factory.random.nextInt(definition.tracks.length)]);
        }
    }

    private final int selectedIndex;

    private RandomTrackSelection(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getSelectedIndexInTrackGroup() {
        return selectedIndex;
    }
}
