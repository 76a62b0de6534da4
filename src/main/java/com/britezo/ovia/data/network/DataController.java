/*
 * Base for loaders that hand one data type to a listener, each owning a started HandlerThread
 * whose Handler subclasses use for background work. get and fetch run under the instance lock and
 * do nothing once close has run. fetch also returns early while the state is fetching; otherwise
 * it marks the state as fetching and calls doFetch, which tells the listener a fetch started.
 * Subclasses move the state on through setControllerState. close quits the thread and nulls the
 * listener and handler, so getListener and getProcessingHandler may return null afterwards.
 */
package com.britezo.ovia.data.network;

import android.os.Handler;
import android.os.HandlerThread;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class DataController<DataType> {

    protected static final int STATE_IDLE = 0;
    protected static final int STATE_FETCHING = 1;
    protected static final int STATE_ERROR = -1;

    private DataControllerListener<DataType> mListener;

    /**
     * Starts idle. While it equals STATE_FETCHING, any further fetch call returns at once.
     */
    private int mState = STATE_IDLE;

    private HandlerThread mProcessingThread;

    private Handler mProcessingHandler;

    private boolean mClosed;

    /**
     * The thread is started here and only close quits it.
     */
    protected DataController(DataControllerListener<DataType> listener) {
        mListener = listener;
        setupProcessingThread();
    }

    private void setupProcessingThread() {
        mProcessingThread = new HandlerThread(getProcessingThreadName());
        mProcessingThread.start();
        mProcessingHandler = new Handler(mProcessingThread.getLooper());
    }

    private String getProcessingThreadName() {
        return getClass().getCanonicalName();
    }

    /**
     * Allowed values:
     * {@link #STATE_IDLE}
     * {@link #STATE_FETCHING}
     * {@link #STATE_ERROR}
     */
    @Retention(RetentionPolicy.SOURCE)
    protected @interface DataControllerState {
    }

    public final void get() {
        synchronized (getStateLock()) {
            if (mClosed) {
                return;
            }

            doGet();
        }

    }

    public final void close() {
        synchronized (getStateLock()) {
            mClosed = true;
            doClose();
            if (mProcessingThread != null) {
                mProcessingThread.quit();
                mProcessingHandler = null;
                mProcessingThread = null;
            }
        }
    }

    protected void doClose() {
        mListener = null;
    }


    /**
     * The lock is the instance itself, so subclass synchronized methods contend with get, fetch
     * and close.
     */
    private Object getStateLock() {
        return this;
    }

    protected abstract void doGet();

    protected void doFetch() {
        if (mListener != null) {
            mListener.onFetchStarted();
        }
    }

    protected final void fetch() {
        synchronized (getStateLock()) {
            if (mClosed || mState == STATE_FETCHING) {
                return;
            }

            mState = STATE_FETCHING;
            doFetch();
        }

    }

    protected final void setControllerState(@DataControllerState int state) {
        mState = state;
    }

    protected final Handler getProcessingHandler() {
        return mProcessingHandler;
    }

    protected final DataControllerListener<DataType> getListener() {
        return mListener;
    }

    public interface DataControllerListener<DataType> {
        void onFetchStarted();

        void onDataLoaded(DataType data);

        void onError(RestError error);
    }
}
