/*
 * Stand-in for the car app library's car context: getCarService hands out its car services, here
 * the app manager.
 */
package androidx.car.app;

public final class CarContext {
    private final AppManager appManager;

    public CarContext(AppManager appManager) {
        this.appManager = appManager;
    }

    public Object getCarService(Class serviceClass) {
        if (serviceClass.isInstance(appManager)) {
            return appManager;
        }
        // Only the app manager is served here, so any other class throws; the car app library's
        // CarContext also hands out services such as ScreenManager and NavigationManager.
        throw new IllegalArgumentException("The class does not correspond to a car service: " + serviceClass);
    }
}
