/*
 * Stand-in for the car app library's host call (obfuscated name kept): the named call and its
 * callback, dispatched through the host dispatcher.
 */
package androidx.car.app;

import callbacks.IntCallback;

public final class r {
    private final s_2 dispatcher;
    private final String name;
    private final IntCallback callback;

    public r(s_2 dispatcher, String name, IntCallback callback) {
        this.dispatcher = dispatcher;
        this.name = name;
        this.callback = callback;
    }

    public void dispatch() {
        dispatcher.calls.add(name + "#" + callback.call);
    }
}
