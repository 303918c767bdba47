/*
 * Holds shared threading resources: a four-thread pool built with PoolThreadFactory, a lock
 * object, and a main Handler field. createHandler builds an asynchronous Handler for a looper. On
 * API 28 and above it delegates to AsyncHandlers; on older versions it reaches the hidden
 * three-argument Handler constructor by reflection and falls back to a plain Handler on failure.
 */
package app.threading;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import base.CommonBase;

import compat.AsyncHandlers;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadingHelper extends CommonBase {
    public static Handler createHandler(final Looper looper) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return AsyncHandlers.create(looper);
        }

        try {
            Class<?>[] constructorTypes = {Looper.class, Handler.Callback.class, boolean.class};
            Constructor<Handler> constructor = Handler.class.getDeclaredConstructor(constructorTypes);

            // A null callback and true for async, so this handler's messages are not held back by
            // sync barriers.
            Object[] args = {looper, null, true};
            return constructor.newInstance(args);
        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
            return new Handler(looper);
        } catch (InvocationTargetException e) {
            return new Handler(looper);
        }
    }

    public final Object lock;
    public final ExecutorService executor;
    /**
     * volatile, so a value set by one thread is seen by others without taking the lock.
     */
    public volatile Handler mainHandler;

    public ThreadingHelper() {
        this.lock = new Object();
        // At most four tasks run at once; further tasks wait in the pool's queue.
        this.executor = Executors.newFixedThreadPool(4, new PoolThreadFactory());
    }
}
