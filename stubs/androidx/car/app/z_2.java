/*
 * Stand-in for the car app library's session (obfuscated name kept): e is its car context.
 */
package androidx.car.app;

public final class z_2 {
    public final p_2 e;

    public z_2(p_2 carContext) {
        this.e = carContext;
    }
}
