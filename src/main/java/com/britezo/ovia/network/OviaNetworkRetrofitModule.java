/*
 * Builds the Retrofit for OviaCall services from a copy of the given client, the server URL from
 * network info, the OviaCall adapter factory and a Moshi converter.
 */
package com.britezo.ovia.network;

import com.britezo.ovia.data.network.INetworkInfoProvider;
import com.squareup.moshi.Moshi;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * OviaNetworkRetrofitModule
 * Provides Retrofit
 */
public class OviaNetworkRetrofitModule {

    public static Retrofit provideRetrofit(Moshi moshi, OkHttpClient okHttpClient, INetworkInfoProvider networkInfoProvider) {
        // newBuilder leaves the passed client unchanged; with retries turned off, a failed
        // connection reaches the caller as an error.
        OkHttpClient client = okHttpClient.newBuilder()
                .retryOnConnectionFailure(false)
                .build();
        return new Retrofit.Builder()
                .baseUrl(networkInfoProvider.getServerUrl())
                .client(client)
                .addCallAdapterFactory(new OviaCallAdapterFactory())
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .build();
    }
}
