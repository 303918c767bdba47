/*
 * Stand-in for the car app library's call to the car host: the named call and its callback,
 * dispatched through the host dispatcher.
 */
package androidx.car.app;

import callbacks.IntCallback;

public final class RemoteHostCall {
    private final HostDispatcher dispatcher;
    private final String name;
    private final IntCallback callback;

    public RemoteHostCall(HostDispatcher dispatcher, String name, IntCallback callback) {
        this.dispatcher = dispatcher;
        this.name = name;
        this.callback = callback;
    }

    public void dispatch() {
        dispatcher.calls.add(name + "#" + callback.call);
    }
}
