/*
 * Stand-in for media3 (not served by the registries here): a group of length tracks of the same content.
 */
package androidx.media3.common;

public final class TrackGroup {
    public final int length;

    public TrackGroup(int length) {
        this.length = length;
    }
}
