/*
 * Stand-in for the car app library's app manager: hostDispatcher sends its calls to the car host.
 */
package androidx.car.app;

public final class AppManager {
    public final HostDispatcher hostDispatcher;

    public AppManager(HostDispatcher hostDispatcher) {
        this.hostDispatcher = hostDispatcher;
    }
}
