/*
 * Stand-in for media3 (not served by the registries here): a player, whose listeners get the events that happened together.
 */
package androidx.media3.common;

public interface Player {
    final class Events {
        public final FlagSet flags;

        public Events(FlagSet flags) {
            this.flags = flags;
        }
    }

    interface Listener {
        void onEvents(Player player, Events events);
    }
}
