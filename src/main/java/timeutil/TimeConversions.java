package timeutil;

import durations.DurationUnit;
import durations.Durations;

public final class TimeConversions {
    public static long fromInt(final int value, final DurationUnit unit) {
        return fromLong(value, unit);
    }

    /**
     * Packs value as nanoseconds when it fits, else as milliseconds; beyond the millisecond range
     * it is INFINITE (or its negative).
     */
    public static long fromLong(final long value, final DurationUnit unit) {
        final long maxInUnit = Durations.MAX_NANOS / unit.nanos;
        if (-maxInUnit <= value && value <= maxInUnit) {
            return (value * unit.nanos) << 1;
        }
        final long millisPerUnit = unit.nanos / 1_000_000L;
        if (Math.abs(value) > Durations.MAX_MILLIS / millisPerUnit) {
            return value < 0L ? -Durations.INFINITE : Durations.INFINITE;
        }
        return ((value * millisPerUnit) << 1) + Durations.MARKER;
    }
}
