/*
 * Stand-in for the car app library's car context (obfuscated name kept): b hands out its car
 * services, here the app manager.
 */
package androidx.car.app;

public final class p_2 {
    private final d_2 appManager;

    public p_2(d_2 appManager) {
        this.appManager = appManager;
    }

    public Object b(Class serviceClass) {
        if (serviceClass.isInstance(appManager)) {
            return appManager;
        }
        throw new IllegalArgumentException("The class does not correspond to a car service: " + serviceClass);
    }
}
