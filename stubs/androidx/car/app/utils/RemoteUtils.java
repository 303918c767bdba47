/*
 * Stand-in for the car app library's remote utilities: dispatchCallToHost sends a named call to
 * the host.
 */
package androidx.car.app.utils;

import androidx.car.app.RemoteHostCall;

public final class RemoteUtils {
    public static void dispatchCallToHost(String callName, RemoteHostCall hostCall) {
        // callName is ignored here; the car app library's version puts it in the exception it
        // raises when the host call fails.
        hostCall.dispatch();
    }
}
