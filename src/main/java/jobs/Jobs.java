/*
 * Launches and cancels jobs through their scopes, each launched job on a thread of its own.
 */
package jobs;

import coroutinecore.CoroutineContext;
import coroutinehelpers.CoroutineHelpers;
import coroutinestate.SuspendState;

import functions.Function2;

import java.util.concurrent.CancellationException;

public class Jobs {
    /**
     * Runs block on a thread of its own, as a child of the scope's job, and returns its job at
     * once. The block gets the child's scope and answers to the job.
     */
    public static Job launch(final Scope scope, final Function2 block) {
        // The job is a child of the scope's job, so cancelling the scope cancels it too. If the
        // scope's job is already cancelled, the child starts cancelled and its thread never
        // starts.
        final Job job = new Job(scope.getCoroutineContext().job);
        final CoroutineContext context = new CoroutineContext(job);
        final Scope childScope = () -> context;
        final Thread runner = new Thread(() -> {
            Object outcome;
            try {
                outcome = block.invoke(childScope, job);
            } catch (final Throwable e) {
                outcome = new CoroutineHelpers.Failure(e);
            }
            // A block that suspends reports later through the job it was given as its
            // continuation.
            if (outcome != SuspendState.COROUTINE_SUSPENDED) {
                job.resumeWith(outcome);
            }
        }, "launch");
        // A daemon thread, so a running block does not keep the process alive.
        runner.setDaemon(true);
        job.start(runner);
        return job;
    }

    public static void cancel(final Scope scope, final CancellationException cause) {
        scope.getCoroutineContext().job.cancel(cause);
    }
}
