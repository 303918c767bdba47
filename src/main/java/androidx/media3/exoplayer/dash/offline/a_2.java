/*
 * Holds a single int, variant, set once at construction, and has no other state or behaviour.
 */
package androidx.media3.exoplayer.dash.offline;

/**
 * SharedThreading keeps one of these as a static; nothing calls a member of it.
 */
public final class a_2 {
    public final int variant;

    public a_2(final int variant) {
        this.variant = variant;
    }
}
