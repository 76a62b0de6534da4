/*
 * Provides the RxJava scheduler for the Android main thread and routes it through the
 * RxAndroidPlugins hooks. The HandlerScheduler itself is created lazily by a nested holder class.
 */
package rx.android.schedulers;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;

import java.util.concurrent.Callable;

public abstract class MainThreadSchedulers {
    /**
     * If an init hook is registered, it receives this Callable and may supply its own scheduler
     * without ever touching MainThreadHolder.
     */
    private static final Scheduler mainThreadScheduler =
            RxAndroidPlugins.initMainThreadScheduler(new Callable<Scheduler>() {
                @Override
                public Scheduler call() {
                    return MainThreadHolder.instance;
                }
            });

    public static Scheduler getMainThreadScheduler() {
        // Applies the current RxAndroidPlugins hook on every call, so the result can differ from
        // the stored scheduler.
        return RxAndroidPlugins.onMainThreadScheduler(mainThreadScheduler);
    }

    /**
     * The holder class delays creating the main-looper Handler until the Callable first reads
     * instance.
     */
    private abstract static class MainThreadHolder {
        static final Scheduler instance = new HandlerScheduler(new Handler(Looper.getMainLooper()));
    }
}
