/*
 * Stand-in for the car app library's session: carContext is its car context.
 */
package androidx.car.app;

public final class Session {
    public final CarContext carContext;

    public Session(CarContext carContext) {
        this.carContext = carContext;
    }
}
