/*
 * Lets Retrofit service methods return OviaCall. For such return types it yields an adapter that
 * wraps each Call in an OviaCallAdapter, and for any other type it declines.
 */
package com.britezo.ovia.network;

import com.britezo.ovia.data.network.OviaCall;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

public class OviaCallAdapterFactory extends CallAdapter.Factory {
    @Override
    public CallAdapter<Response, OviaCall<?>> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit to try its next call adapter factory.
        if (getRawType(returnType) != OviaCall.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("OviaCall must have generic type (e.g., Call<ResponseBody>)");
        }
        // For OviaCall<Foo> this is Foo, and for OviaCall<? extends Foo> it is also Foo; the
        // converter parses response bodies into this type.
        Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        final Executor callbackExecutor = retrofit.callbackExecutor();
        return new CallAdapter<Response, OviaCall<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public OviaCall<?> adapt(Call<Response> call) {
                return new OviaCallAdapter<>(call, callbackExecutor, retrofit);
            }
        };
    }
}
