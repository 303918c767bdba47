/*
 * Stand-in for the car app library's app manager (obfuscated name kept): c is the dispatcher of
 * its calls to the car host.
 */
package androidx.car.app;

public final class d_2 {
    public final s_2 c;

    public d_2(s_2 hostDispatcher) {
        this.c = hostDispatcher;
    }
}
