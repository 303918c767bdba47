package app.timeout;

import coroutinecore.CoroutineContext;
import durations.DurationUnit;
import durations.Durations;
import functions.Function2;
import jobs.Scope;
import timeutil.TimeConversions;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Shared state for one timeout-guarded run: the block, the scope it runs in, the current deadline
 * and the current watcher job. TimeoutStartLambda sets the deadline and swaps timeoutJob, and
 * remainingTime reads the deadline back as a duration. getCoroutineContext comes from
 * parentContext.
 */
public final class TimeoutScope implements Scope {
    @Override
    public final CoroutineContext getCoroutineContext() {
        return parentContext.getCoroutineContext();
    }

    public final long remainingTime() {
        final Long deadlineMillis = (Long)deadline.get();
        if (deadlineMillis != null) {
            final long longValue = deadlineMillis;
            ((SystemClock)timeSource).getClass();
            // The deadline is in System.currentTimeMillis milliseconds, matching how
            // TimeoutStartLambda stores it, whichever SystemClock instance is held. A deadline
            // 3000 ms ahead gives a 3 s duration; one already passed gives a negative duration.
            final long remaining = longValue - System.currentTimeMillis();
            return TimeConversions.fromLong(remaining, DurationUnit.MILLISECONDS);
        }

        // With no deadline set yet, the remaining time is unlimited.
        return Durations.INFINITE;
    }

    public TimeoutScope(final Scope parentContext, final TimeSource timeSource, final Scope context, final Function2 block, final AtomicReference timeoutJob) {
        this.timeSource = timeSource;
        this.context = context;
        this.block = block;
        this.timeoutJob = timeoutJob;
        this.parentContext = parentContext;
        // Starts empty and is filled when TimeoutStartLambda arms a watcher.
        this.deadline = new AtomicReference<>(null);
    }

    public final Function2 block;
    public final AtomicReference deadline;
    public final AtomicReference timeoutJob;
    public final Scope parentContext;
    public final Scope context;
    public final TimeSource timeSource;
}
