/*
 * Hands out the API service that NativeHealthDataSourceModule builds, wrapped in Dagger's
 * checkNotNullFromProvides so a null result throws instead of being provided.
 */
package com.britezo.nativehealth.data.di;

import api.NativeHealthApi;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import com.britezo.ovia.data.network.INetworkInfoProvider;

import okhttp3.OkHttpClient;

public abstract class NativeHealthApiProvider implements Provider {

  public static NativeHealthApi provideApiService(OkHttpClient httpClient, INetworkInfoProvider networkInfoProvider) {
	return Preconditions.checkNotNullFromProvides(NativeHealthDataSourceModule.provideApiService(httpClient, networkInfoProvider));
  }

}
