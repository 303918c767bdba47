/*
 * Stand-in for the car app library's host dispatcher. The car host is a device: this records each
 * call the app asks of it, by name.
 */
package androidx.car.app;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class HostDispatcher {
    public final List<String> calls = new CopyOnWriteArrayList<>();
}
