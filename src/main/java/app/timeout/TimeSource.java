package app.timeout;

/**
 * Declares no methods; defaultSource points to SystemClock.system.
 */
public interface TimeSource {
    public static final SystemClock defaultSource = SystemClock.system;
}
