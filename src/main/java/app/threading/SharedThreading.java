/*
 * Provides one lazily created, process-wide ThreadingHelper through getInstance.
 */
package app.threading;

import base.CommonBase;

public final class SharedThreading extends CommonBase {
    public static final SharedThreading getInstance() {
        SharedThreading instance = SharedThreading.instance;
        if (instance == null) {
            // The second read under the class lock stops two threads that both saw null from
            // creating two instances. The volatile field makes the finished object visible to
            // other threads.
            synchronized (SharedThreading.class) {
                instance = SharedThreading.instance;
                if (instance == null) {
                    instance = new SharedThreading();
                    SharedThreading.instance = instance;
                }
            }
        }

        return instance;
    }

    public static volatile SharedThreading instance = null;
    public static final androidx.media3.exoplayer.dash.offline.a_2 offlineFactory = new androidx.media3.exoplayer.dash.offline.a_2(1);

    public final ThreadingHelper threading;

    public SharedThreading() {
        this.threading = new ThreadingHelper();
    }
}
