/*
 * Stand-in for okhttp's internal Util, which okhttp-jvm 5.5.1 does not have: sameEventListener
 * is the factory that hands the same event listener to every call.
 */
package okhttp3.internal;

import okhttp3.Call;
import okhttp3.EventListener;

public final class Util {
    public static EventListener sameEventListener(EventListener listener, Call call) {
        return listener;
    }
}
