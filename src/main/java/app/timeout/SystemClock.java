/*
 * Implements TimeSource with two separate instances; without an equals override they compare only
 * by identity.
 */
package app.timeout;

public final class SystemClock implements TimeSource {
    public static final SystemClock monotonic = new SystemClock();
    public static final SystemClock system = new SystemClock();
}
