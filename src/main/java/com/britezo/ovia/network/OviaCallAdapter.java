/*
 * Wraps a Retrofit Call as an OviaCall and turns its asynchronous outcome into OviaCallback calls
 * that run on a given executor. enqueue is the only path that maps results into success, an HTTP
 * error parsed through the Retrofit's converter, a transport failure, or cancellation. cancel,
 * execute, isCanceled, isExecuted and request forward straight to the wrapped call, and clone
 * wraps a copy that keeps the same executor and Retrofit.
 */
package com.britezo.ovia.network;

import com.britezo.ovia.data.network.ErrorResponseBody;
import com.britezo.ovia.data.network.OviaCall;
import com.britezo.ovia.data.network.OviaCallback;
import com.britezo.ovia.data.network.RestError;
import com.squareup.moshi.JsonDataException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.HttpURLConnection;
import java.util.concurrent.Executor;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

import timber.log.Timber;

public class OviaCallAdapter<T> implements OviaCall<T> {
    private final Call<T> call;
    private final Executor callbackExecutor;
    /**
     * Used only to look up the ErrorResponseBody converter when a response is not successful.
     */
    private Retrofit mRetrofit;

    public OviaCallAdapter(Call<T> call, Executor callbackExecutor, Retrofit retrofit) {
        this.call = call;
        this.callbackExecutor = callbackExecutor;
        this.mRetrofit = retrofit;
    }

    @Override
    public void cancel() {
        call.cancel();
    }

    @Override
    public void enqueue(final OviaCallback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(final Call<T> call, final Response<T> response) {
                // Every outcome is handed to the executor, so callbacks run on its thread rather
                // than on Retrofit's.
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // A response that arrives after cancel is dropped with no callback at all,
                        // unlike onFailure, which reports onRequestCanceled.
                        if (call.isCanceled()) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            T data = response.body();
                            if (data != null) {
                                callback.onResponseSucceeded(data);
                            } else {
                                // A successful response with no body, such as a 204 or a Void
                                // call, becomes a failure coded 204 (HTTP_NO_CONTENT).
                                callback.onResponseFailed(new RestError(HttpURLConnection.HTTP_NO_CONTENT, "Data unavailable"));
                            }
                        } else {
                            try {
                                // Parse the server's error body into a RestError
                                Converter errorConverter = mRetrofit.responseBodyConverter(ErrorResponseBody.class, new Annotation[0]);
                                RestError error = null;
                                if (response.errorBody() != null) {
                                    ErrorResponseBody errorBody = (ErrorResponseBody) errorConverter.convert(response.errorBody());
                                    // The server's own nested error code and message win;
                                    // otherwise the HTTP status line is used, for example 404 with
                                    // its reason phrase.
                                    if (errorBody != null && errorBody.error != null) {
                                        error = new RestError(errorBody.error.code, errorBody.error.message);
                                    } else {
                                        error = new RestError(response.code(), response.message());
                                    }
                                }
                                callback.onResponseFailed(error);
                            } catch (JsonDataException | IOException e) {
                                // A body that fails to parse, for example on a 500, yields a
                                // RestError with code 500 and is logged with that code.
                                callback.onResponseFailed(new RestError(response.code(), "Data unavailable"));
                                Timber.e(e, "Error Code: %s", response.code());
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(final Call<T> call, final Throwable t) {
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Retrofit reports a cancelled in-flight call through onFailure, so
                        // cancellation is told apart from real failures here.
                        if (call.isCanceled()) {
                            callback.onRequestCanceled();
                        } else {
                            callback.onResponseFailed(new RestError(t));
                            Timber.w(t);
                        }
                    }
                });
            }
        });
    }

    @Override
    public Response<T> execute() throws IOException {
        // Runs synchronously on the caller's thread and returns the raw Response, so it bypasses
        // the executor and all the error mapping in enqueue.
        return call.execute();
    }

    @Override
    public boolean isCanceled() {
        return call.isCanceled();
    }

    @Override
    public boolean isExecuted() {
        return call.isExecuted();
    }

    @Override
    public Request request() {
        return call.request();
    }

    @Override
    public OviaCall<T> clone() {
        // A Retrofit Call can run only once, so a retry needs this fresh copy, which has not yet
        // been executed and shares the executor and Retrofit.
        return new OviaCallAdapter<>(call.clone(), callbackExecutor, mRetrofit);
    }
}
