/*
 * Stand-in for media3 (not served by the registries here): the factory of adaptive selections over a definition.
 */
package androidx.media3.exoplayer.trackselection;

public final class TrackSelectionUtil {
    public interface AdaptiveTrackSelectionFactory {
        ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition definition);
    }
}
