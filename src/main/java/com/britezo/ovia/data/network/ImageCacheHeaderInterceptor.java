/*
 * OkHttp interceptor that, after the network call returns, gives each response lacking a
 * cache-control header one that allows public caching for a day.
 */
package com.britezo.ovia.data.network;

import java.io.IOException;

import okhttp3.Interceptor;

import okhttp3.Response;

public class ImageCacheHeaderInterceptor implements Interceptor {
    private static final String CACHE_CONTROL_HEADER = "cache-control";
    // 1 day
    private static final int CACHE_VALID_DURATION_SECONDS = 3600 * 24;
    // 50 Mb
    public static final int DISK_CACHE_SIZE = 1024 * 1024 * 50;
    private static final String CACHE_CONTROL_HEADER_VALUE =
            "public, max-age=" + CACHE_VALID_DURATION_SECONDS;

    /**
     * Rebuilds the response with the header added; Response is immutable, so newBuilder is the way
     * to change it.
     */
    private Response addCacheControlHeader(Response response) {
        Response.Builder responseBuilder = response.newBuilder();
        responseBuilder.addHeader(CACHE_CONTROL_HEADER, CACHE_CONTROL_HEADER_VALUE);
        return responseBuilder.build();
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());

        if (response.header(CACHE_CONTROL_HEADER) == null) {
            response = addCacheControlHeader(response);
        }

        return response;
    }

}
