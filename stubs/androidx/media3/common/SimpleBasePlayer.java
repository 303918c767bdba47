/*
 * Stand-in for media3 (not served by the registries here): the base player; sendEvents hands a listener the player's events for a set of flags.
 */
package androidx.media3.common;

public class SimpleBasePlayer implements Player {
    public static void sendEvents(SimpleBasePlayer player, Player.Listener listener, FlagSet flags) {
        listener.onEvents(player, new Player.Events(flags));
    }
}
