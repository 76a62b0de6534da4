package com.britezo.ovia.data.network;

import java.io.IOException;

import okhttp3.Request;

import retrofit2.Response;

/**
 * Cloneable so a call that was already enqueued or executed can be repeated through clone().
 */
public interface OviaCall<T> extends Cloneable {
    /**
     * Invokes the request immediately.
     * @return Response
     */
    Response<T> execute() throws IOException;

    /**
     * Asynchronous counterpart of execute(); the outcome is reported through the callback.
     */
    void enqueue(OviaCallback<T> callback);

    /**
     * Returns true if this call has been either {@linkplain #enqueue(OviaCallback) enqueued} or {@linkplain
     * #execute() executed}.
     */
    boolean isExecuted();

    /**
     * Returns true if {@link #cancel()} has been called.
     */
    boolean isCanceled();

    /**
     * Create a new, identical call to this one which can be enqueued or executed even if this call
     * has already been.
     *
     */
    OviaCall<T> clone();

    /**
     * The original HTTP request.
     */
    Request request();

    /**
     * Afterwards isCanceled() returns true.
     */
    void cancel();
}
