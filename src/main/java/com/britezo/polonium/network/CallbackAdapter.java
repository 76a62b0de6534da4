/*
 * Base Retrofit callback whose failure does nothing, so subclasses need implement only success.
 */
package com.britezo.polonium.network;

import retrofit.Callback;
import retrofit.RetrofitError;

public abstract class CallbackAdapter<T> implements Callback<T> {

    @Override
    public void failure(RetrofitError retrofitError) { }
}
