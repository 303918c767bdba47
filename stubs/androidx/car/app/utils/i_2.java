/*
 * Stand-in for the car app library's remote utilities (obfuscated name kept): d dispatches a
 * named call to the host.
 */
package androidx.car.app.utils;

import androidx.car.app.r;

public final class i_2 {
    public static void d(String callName, r hostCall) {
        hostCall.dispatch();
    }
}
