/*
 * A scope answers with its context, and Jobs.cancel reaches the scope's job through it.
 */
package coroutinecore;

import jobs.Job;

/**
 * What a scope runs under: its job, whose cancellation ends the scope's work.
 */
public final class CoroutineContext {
    public final Job job;

    public CoroutineContext(final Job job) {
        this.job = job;
    }
}
