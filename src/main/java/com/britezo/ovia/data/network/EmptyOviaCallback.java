/*
 * OviaCallback whose success, failure and cancel handlers all do nothing, discarding any data or
 * RestError passed in.
 */
package com.britezo.ovia.data.network;

public class EmptyOviaCallback<T> implements OviaCallback<T>{
    @Override
    public void onResponseSucceeded(T data) {
        //do nothing
    }

    @Override
    public void onResponseFailed(RestError restError) {
        //do nothing
    }

    @Override
    public void onRequestCanceled() {
        //do nothing
    }
}
