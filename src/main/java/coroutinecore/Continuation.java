/*
 * Implemented by each step of a suspending call chain, and by Job to collect its result.
 */
package coroutinecore;

/**
 * The rest of a suspended computation. resumeWith hands it the value it waited for, or a
 * CoroutineHelpers.Failure.
 */
public interface Continuation {
    void resumeWith(Object result);
}
