/*
 * A value object holding three timeouts built from seconds through TimeConversions (45 s initial,
 * 5 s additional, 5 s idle) and the clock they are measured with. equals, hashCode and toString
 * all cover the same four fields, so two default instances are equal and share a hash. The
 * durations are long values, printed through Durations.format rather than as raw numbers.
 */
package app.timeout;

import durations.DurationUnit;
import durations.Durations;

import runtime.NullChecks;

import timeutil.TimeConversions;

public final class TimeoutOptions {
    public final long initialTimeout;
    public final long additionalTime;
    public final long idleTimeout;
    public final TimeSource timeSource;

    public TimeoutOptions() {
        this.initialTimeout = TimeConversions.fromInt(45, DurationUnit.SECONDS);
        this.additionalTime = TimeConversions.fromInt(5, DurationUnit.SECONDS);
        this.idleTimeout = TimeConversions.fromInt(5, DurationUnit.SECONDS);
        // The source stored is monotonic, not TimeSource's default.
        this.timeSource = SystemClock.monotonic;
    }

    @Override
    public final boolean equals(final Object o) {
        // The same reference returns true at once without comparing fields.
        if (this != o) {
            if (o instanceof TimeoutOptions) {
                final TimeoutOptions timeoutOptions = (TimeoutOptions)o;
                // Durations are compared as raw longs. timeSource is compared through areEqual,
                // which for SystemClock means identity, so monotonic and system differ.
                if (initialTimeout != timeoutOptions.initialTimeout || additionalTime != timeoutOptions.additionalTime || idleTimeout != timeoutOptions.idleTimeout || !NullChecks.areEqual(timeSource, timeoutOptions.timeSource)) {
                    return false;
                }
            }
            else {
                return false;
            }
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the fields in order with multiplier 31. timeSource must be non-null, which the
        // constructor guarantees.
        return ((Long.hashCode(initialTimeout) * 31 + Long.hashCode(additionalTime)) * 31 + Long.hashCode(idleTimeout)) * 31 + timeSource.hashCode();
    }

    @Override
    public final String toString() {
        return "TimeoutOptions(initialTimeout="
                + Durations.format(initialTimeout)
                + ", additionalTime="
                + Durations.format(additionalTime)
                + ", idleTimeout="
                + Durations.format(idleTimeout)
                + ", timeSource="
                + timeSource + ")";
    }
}
