/*
 * Retrofit callback whose response and failure handlers both do nothing, so enqueued results are
 * simply dropped.
 */
package com.britezo.ovia.data.network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmptyCallback<T> implements Callback<T> {
    @Override
    public void onResponse(final Call<T> call, final Response<T> response) {

    }

    @Override
    public void onFailure(final Call<T> call, final Throwable t) {

    }
}
