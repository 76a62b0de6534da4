/*
 * Base callback with no-op cancel and failure handlers, leaving only onResponseSucceeded to
 * subclasses.
 */
package com.britezo.ovia.data.network;

public abstract class CallbackAdapter<T> implements OviaCallback<T> {

    public CallbackAdapter() {
    }

    @Override
    public void onRequestCanceled() {
    }

    @Override
    public void onResponseFailed(final RestError restError) {
    }
}
