/*
 * Stand-in for the car app library's screen: carContext is its car context, lifecycle its
 * lifecycle, whose state the car host moves as it shows the screen.
 */
package androidx.car.app;

import androidx.lifecycle.Lifecycle;

import java.util.Map;

public final class Screen {
    public static final class ScreenLifecycle {
        /**
         * This state stays INITIALIZED unless something outside sets it; in the car app library
         * the screen manager moves it as screens are pushed and popped.
         */
        public volatile Lifecycle.State state = Lifecycle.State.INITIALIZED;
    }

    public final CarContext carContext;
    public final ScreenLifecycle lifecycle = new ScreenLifecycle();
    public final String runtimeType;
    public final Map template;

    public Screen(CarContext carContext, String runtimeType, Map template) {
        this.carContext = carContext;
        this.runtimeType = runtimeType;
        this.template = template;
    }
}
