/*
 * Handler.createAsync exists only from API 28, so create must not be called on older devices.
 */
package compat;

import android.os.Handler;
import android.os.Looper;

public final class AsyncHandlers {
    /**
     * A Handler whose messages are asynchronous, so sync barriers do not hold them back (API 28).
     */
    public static Handler create(final Looper looper) {
        return Handler.createAsync(looper);
    }
}
