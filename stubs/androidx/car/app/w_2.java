/*
 * Stand-in for the car app library's screen (obfuscated names kept): c is its car context, d its
 * lifecycle, whose state c the car host moves as it shows the screen.
 */
package androidx.car.app;

import androidx.lifecycle.Lifecycle;

import java.util.Map;

public final class w_2 {
    public static final class ScreenLifecycle {
        public volatile Lifecycle.State c = Lifecycle.State.INITIALIZED;
    }

    public final p_2 c;
    public final ScreenLifecycle d = new ScreenLifecycle();
    public final String runtimeType;
    public final Map template;

    public w_2(p_2 carContext, String runtimeType, Map template) {
        this.c = carContext;
        this.runtimeType = runtimeType;
        this.template = template;
    }
}
