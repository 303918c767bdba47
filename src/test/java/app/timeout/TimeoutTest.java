package app.timeout;

import androidx.glance.session.SessionWorker;

import blocks.SuspendBlock;

import coroutinecore.Continuation;
import coroutinecore.CoroutineContext;
import coroutinehelpers.CoroutineHelpers;
import coroutines.BaseContinuation;
import coroutinestate.SuspendState;

import durations.DurationUnit;
import durations.Durations;

import functions.Function2;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import jobs.Job;
import jobs.Jobs;
import jobs.Scope;

import org.junit.Test;

import timeutil.TimeConversions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class TimeoutTest {
    private final Function2 block = (scope, continuation) -> null;
    private final SessionWorker worker = new SessionWorker();
    private final Scope scope = scope();
    private final TimeoutScope state = new TimeoutScope(scope, SystemClock.monotonic, scope, block, new AtomicReference());

    private static Scope scope() {
        CoroutineContext context = new CoroutineContext(new Job(null));
        return () -> context;
    }

    /**
     * TimeoutOptions has only its default constructor: a shorter idle timeout is set as a worker's
     * configuration would.
     */
    private static void idleTimeout(SessionWorker worker, long millis) throws Exception {
        java.lang.reflect.Field field = TimeoutOptions.class.getField("idleTimeout");
        field.setAccessible(true);
        field.setLong(worker.timeouts, TimeConversions.fromLong(millis, DurationUnit.MILLISECONDS));
    }

    private static final class Outcome extends BaseContinuation {
        final CountDownLatch done = new CountDownLatch(1);
        volatile Object value;

        Outcome() {
            super(null);
        }

        @Override
        public Object invokeSuspend(Object result) {
            value = result;
            done.countDown();
            return result;
        }
    }

    @Test
    public void optionsHaveTheirDefaultsEqualityAndText() {
        TimeoutOptions options = new TimeoutOptions();
        assertEquals(45_000L, Durations.toMillis(options.initialTimeout));
        assertEquals(5_000L, Durations.toMillis(options.idleTimeout));
        assertSame(SystemClock.monotonic, options.timeSource);
        assertEquals(options, new TimeoutOptions());
        assertEquals(options.hashCode(), new TimeoutOptions().hashCode());
        assertTrue(options.toString().startsWith("TimeoutOptions(initialTimeout=45s, additionalTime=5s, idleTimeout=5s, timeSource="));
    }

    @Test
    public void armingMovesTheDeadlineToTheIdleTimeoutAndReplacesTheWatcher() {
        assertEquals(Durations.INFINITE, state.remainingTime());
        state.deadline.set(System.currentTimeMillis() + 45_000L);
        Job initial = Jobs.launch(scope, (s, c) -> null);
        state.timeoutJob.set(initial);
        new TimeoutStartLambda(worker, state, null).invoke(null);
        long remaining = Durations.toMillis(state.remainingTime());
        assertTrue(remaining > 4_000L && remaining <= 5_000L);
        Job watcher = (Job) state.timeoutJob.get();
        assertNotEquals(initial, watcher);
        assertNotNull(initial.cancellation);
        assertNull(watcher.cancellation);
        watcher.cancel(null);
    }

    @Test
    public void armingWithLessThanTheIdleTimeoutLeftKeepsTheDeadline() {
        long deadline = System.currentTimeMillis() + 1_000L;
        state.deadline.set(deadline);
        new TimeoutStartLambda(worker, state, null).invoke(null);
        assertEquals(deadline, state.deadline.get());
        assertNull(state.timeoutJob.get());
    }

    @Test
    public void zeroIdleTimeoutCancelsAtOnce() throws Exception {
        idleTimeout(worker, 0);
        new TimeoutStartLambda(worker, state, null).invoke(null);
        TimeoutCancellation cancellation = (TimeoutCancellation) scope.getCoroutineContext().job.cancellation;
        assertEquals("Timed out immediately", cancellation.getMessage());
        assertEquals(block.hashCode(), cancellation.code);
    }

    @Test
    public void watcherCancelsTheScopeOnceTheDeadlinePasses() throws Exception {
        state.deadline.set(System.currentTimeMillis() + 50L);
        Jobs.launch(scope, new TimeoutWatchLambda(state, state.timeSource, scope, block, null));
        long end = System.currentTimeMillis() + 5_000L;
        while (scope.getCoroutineContext().job.cancellation == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(block.hashCode(), ((TimeoutCancellation) scope.getCoroutineContext().job.cancellation).code);
        Thread.sleep(5);
        assertTrue(state.remainingTime() < 0L);
    }

    @Test
    public void workerSessionEndsWhenItsIdleTimeoutFires() throws Exception {
        idleTimeout(worker, 100);
        Outcome outcome = new Outcome();
        assertSame(SuspendState.COROUTINE_SUSPENDED, worker.work(outcome));
        assertTrue(outcome.done.await(5, TimeUnit.SECONDS));
        assertNull(outcome.value);
        assertTrue(worker.timer.context.getCoroutineContext().job.cancellation instanceof TimeoutCancellation);
    }

    @Test
    public void workerWithZeroIdleTimeoutEndsWithoutSuspending() throws Exception {
        idleTimeout(worker, 0);
        assertNull(worker.work(new Outcome()));
    }

    @Test
    public void flowGoesOnWithWhatItsCollectorResumesIt() throws Exception {
        AtomicReference<Continuation> pending = new AtomicReference<>();
        SuspendBlock collector = new SuspendBlock(0) {
            @Override
            public Object run(Object key, Object unused, Continuation continuation) {
                assertEquals("track", key);
                pending.set(continuation);
                return SuspendState.COROUTINE_SUSPENDED;
            }
        };
        Outcome outcome = new Outcome();
        assertSame(SuspendState.COROUTINE_SUSPENDED, ContinuationHolder.defaultFlow.run("track", collector, outcome));
        pending.get().resumeWith("cover.png");
        assertEquals("cover.png", outcome.value);

        Outcome failed = new Outcome();
        ContinuationHolder.defaultFlow.run("track", collector, failed);
        IllegalStateException error = new IllegalStateException("gone");
        pending.get().resumeWith(new CoroutineHelpers.Failure(error));
        assertSame(error, ((CoroutineHelpers.Failure) failed.value).exception);
    }
}
