/*
 * Runs RxJava work by posting it to an Android Handler, so each task executes on that Handler's
 * Looper thread after the requested delay. scheduleDirect posts a single task. createWorker
 * returns a HandlerWorker that tags each of its Messages with itself, so disposing the worker
 * removes all of its pending tasks at once. Each task is wrapped in a ScheduledRunnable, which
 * routes exceptions to RxJavaPlugins.onError and can be cancelled on its own.
 */
package rx.android.schedulers;

import android.os.Handler;
import android.os.Message;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.TimeUnit;
import io.reactivex.disposables.Disposable;

final class HandlerScheduler extends Scheduler {
    private final Handler mHandler;

    HandlerScheduler(Handler handler) {
        mHandler = handler;
    }

    @Override
    public Scheduler.Worker createWorker() {
        return new HandlerWorker(mHandler);
    }

    @Override
    public Disposable scheduleDirect(Runnable runnable, long delayTime, TimeUnit timeUnit) {
        if (runnable == null) {
            throw new NullPointerException("run == null");
        }

        if (timeUnit == null) {
            throw new NullPointerException("unit == null");
        }

        // Lets any registered RxJavaPlugins schedule hook wrap or replace the task before it is
        // posted.
        runnable = RxJavaPlugins.onSchedule(runnable);

        ScheduledRunnable scheduled = new ScheduledRunnable(mHandler, runnable);
        // toMillis truncates, so a 500-microsecond delay becomes 0 ms and the task is posted to
        // run as soon as possible.
        mHandler.postDelayed(scheduled, timeUnit.toMillis(delayTime));
        // The returned wrapper is the task's only handle; disposing it removes this one posting
        // from the Handler.
        return scheduled;
    }

    private static final class HandlerWorker extends Scheduler.Worker {
        private final Handler mHandler;

        /**
         * Volatile, so a dispose() on another thread is seen by the checks in schedule().
         */
        private volatile boolean disposed;

        HandlerWorker(Handler handler) {
            mHandler = handler;
        }

        @Override
        public Disposable schedule(Runnable runnable, long delayTime, TimeUnit timeUnit) {
            if (runnable == null) {
                throw new NullPointerException("run == null");
            }
            if (timeUnit == null) {
                throw new NullPointerException("unit == null");
            }
            // Once disposed, nothing is posted and Disposables.disposed() is returned.
            if (disposed) {
                return Disposables.disposed();
            }

            runnable = RxJavaPlugins.onSchedule(runnable);

            ScheduledRunnable scheduledRunnable = new ScheduledRunnable(mHandler, runnable);

            // Message.obtain with a Runnable sets it as the message callback, so the Handler runs
            // it directly on dispatch.
            Message message = Message.obtain(mHandler, scheduledRunnable);
            // Using the worker as obj makes it the token that dispose() passes to
            // removeCallbacksAndMessages.
            message.obj = this;

            mHandler.sendMessageDelayed(message, timeUnit.toMillis(delayTime));

            // The worker may have been disposed while the message was being posted.
            if (disposed) {
                // dispose() may have swept the queue before this message was enqueued, so the
                // message is removed here through its runnable.
                mHandler.removeCallbacks(scheduledRunnable);
                return Disposables.disposed();
            }

            return scheduledRunnable;
        }

        @Override
        public void dispose() {
            disposed = true;

            // Removes every pending message whose obj is this worker, which is each task posted
            // through schedule().
            mHandler.removeCallbacksAndMessages(this /* token */);
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }

    /**
     * Wraps one task so it can be cancelled on its own and so its exceptions reach the plugin
     * error handler.
     */
    private static final class ScheduledRunnable implements Runnable, Disposable {
        private final Handler mHandler;
        private final Runnable mRunnable;

        private volatile boolean disposed; // Tracked solely for isDisposed().

        ScheduledRunnable(Handler handler, Runnable runnable) {
            mHandler = handler;
            mRunnable = runnable;
        }

        @Override
        public void run() {
            // Any Throwable is caught and passed to RxJavaPlugins.onError, so it never propagates out of run()
            // into the Looper.
            try {
                mRunnable.run();
            } catch (Throwable t) {
                RxJavaPlugins.onError(t);
            }
        }

        @Override
        public void dispose() {
            disposed = true;
            // This only removes a posting that has not yet been dispatched; run() does not read
            // the flag, so a run that has already started completes.
            mHandler.removeCallbacks(this);
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
