package rx.android.schedulers;

import android.os.Handler;
import android.os.Looper;

import fl.r_2;
import gl.a_2;

import java.util.concurrent.Callable;

public abstract class MainThreadSchedulers {
    /**
     * The holder class delays creating the Handler until call() first runs. JVM class
     * initialization makes that creation happen once and thread-safely.
     */
    private static final r_2 mainThreadScheduler =
            a_2.d(new Callable<r_2>() {
                @Override
                public r_2 call() {
                    return MainThreadHolder.instance;
                }
            });

    public static r_2 getMainThreadScheduler() {
        return a_2.e(mainThreadScheduler);
    }

    private abstract static class MainThreadHolder {
        /**
         * Bound to the main Looper, so work runs on the main thread whichever thread schedules it.
         */
        static final r_2 instance = new HandlerScheduler(new Handler(Looper.getMainLooper()));
    }
}
