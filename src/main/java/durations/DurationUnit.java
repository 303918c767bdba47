/*
 * The nanos field turns a count of the unit into nanoseconds by multiplying.
 */
package durations;

public enum DurationUnit {
    MILLISECONDS(1_000_000L),
    SECONDS(1_000_000_000L);

    public final long nanos;

    DurationUnit(final long nanos) {
        this.nanos = nanos;
    }
}
