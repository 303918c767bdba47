/*
 * Static helpers that read the packed format, as the timeout watcher does with its remaining time.
 */
package durations;

/**
 * A duration is a packed long: the value shifted left by one, with the low bit telling its unit.
 * A clear bit means nanoseconds, used while the value fits in 62 bits of nanoseconds; MARKER
 * means milliseconds, used beyond that. So any millisecond value is longer than any nanosecond
 * value of the same sign, which is what a comparison of two packed values relies on.
 */
public final class Durations {
    public static final int MARKER = 1;
    public static final long MAX_NANOS = Long.MAX_VALUE / 2 / 1_000_000L * 1_000_000L - 1L;
    public static final long MAX_MILLIS = Long.MAX_VALUE / 2;
    public static final long INFINITE = (MAX_MILLIS << 1) + MARKER;

    public static long toMillis(final long duration) {
        // With the low bit set, the rest is already milliseconds. Nanosecond example: 1500 ms is
        // 1_500_000_000 ns, which packs to 3_000_000_000; shifting right gives the nanoseconds
        // back, and dividing by 10^6 gives 1500.
        if (((int) duration & 1) == MARKER) {
            return duration >> 1;
        }
        // The division truncates toward zero, so anything under one millisecond reads as 0.
        return (duration >> 1) / 1_000_000L;
    }

    /**
     * Whole seconds read as 45s, other values as milliseconds (1500ms), INFINITE as Infinity.
     */
    public static String format(final long duration) {
        if (duration == INFINITE) {
            return "Infinity";
        }
        if (duration == -INFINITE) {
            return "-Infinity";
        }
        final long millis = toMillis(duration);
        // Only exact seconds get the s form: 45000 ms gives 45s, and 1500 ms stays in ms.
        return millis % 1000L == 0L ? millis / 1000L + "s" : millis + "ms";
    }
}
