/*
 * Results are compared by identity against this value to tell a suspension from a real answer.
 */
package coroutinestate;

/**
 * Returned by a suspending function that will answer later through its continuation.
 */
public enum SuspendState {
    COROUTINE_SUSPENDED
}
