/*
 * Wraps a CallbackAdapter so that every outcome is first announced on the default EventBus, as a
 * SuccessRequestEvent or a FailRequestEvent, and then forwarded to the adapter unless cancel was
 * called. These events follow the StartRequestEvent that OviaRestService posts when it starts a
 * request.
 */
package com.britezo.polonium.network;

import com.britezo.polonium.network.events.Events.FailRequestEvent;
import com.britezo.polonium.network.events.Events.SuccessRequestEvent;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RestCallback<T> implements Callback<T> {
    private CallbackAdapter<T> mCallbackAdapter;
    private boolean mCanceled;
    private boolean mIsUseLoading;

    public RestCallback(CallbackAdapter<T> callbackAdapter) {
        this(callbackAdapter, true);
    }

    public RestCallback(CallbackAdapter<T> callbackAdapter, boolean useLoading) {
        mCallbackAdapter = callbackAdapter;
        mCanceled = false;
        mIsUseLoading = useLoading;
    }

    @Override
    public void success(T t, Response response) {
        // The event is posted even after cancel, so bus listeners still see the request end.
        EventBus.getDefault().post(new SuccessRequestEvent(mIsUseLoading));
        if (!mCanceled) {
            mCallbackAdapter.success(t, response);
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        EventBus.getDefault().post(new FailRequestEvent(retrofitError));
        if (!mCanceled) {
            mCallbackAdapter.failure(retrofitError);
        }
    }

    /**
     * Only stops delivery to the adapter; the request itself keeps running, and reset turns
     * delivery back on.
     */
    public void cancel() {
        mCanceled = true;
    }

    public void reset() {
        mCanceled = false;
    }
}
