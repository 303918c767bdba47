package coroutines;

import jobs.Jobs;

/**
 * The launch of Jobs under the name the Android Auto channel calls it by.
 */
public final class CoroutineBuilders extends Jobs {
}
