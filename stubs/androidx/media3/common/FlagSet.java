/*
 * Stand-in for media3 (not served by the registries here): a set of event flags.
 */
package androidx.media3.common;

import java.util.Set;
import java.util.TreeSet;

public final class FlagSet {
    private final Set<Integer> flags = new TreeSet<>();

    public FlagSet(int... flags) {
        for (int flag : flags) {
            this.flags.add(flag);
        }
    }
}
