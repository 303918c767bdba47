/*
 * Stand-in for media3 (not served by the registries here): the callback that a listener set makes for each listener once an iteration of events ends.
 */
package androidx.media3.common.util;

import androidx.media3.common.FlagSet;

public final class ListenerSet {
    public interface IterationFinishedEvent {
        void invoke(Object listener, FlagSet eventFlags);
    }
}
