/*
 * Callback contract for success with data, RestError failure, and cancellation.
 */
package com.britezo.ovia.data.network;

public interface OviaCallback<T> {
    void onResponseSucceeded(T data);
    void onResponseFailed(RestError restError);
    void onRequestCanceled();
}
