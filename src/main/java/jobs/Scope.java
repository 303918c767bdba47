/*
 * A single-method interface, so the code here makes scopes from lambdas that return a context.
 */
package jobs;

import coroutinecore.CoroutineContext;

public interface Scope {
    CoroutineContext getCoroutineContext();
}
