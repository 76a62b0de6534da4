/*
 * Supplies an IGearRestService by passing the OkHttpClient from a provider to the shared
 * OviaNetworkCommonModule.INSTANCE. Each get call fetches the client again and asks the module
 * anew.
 */
package com.britezo.ovia.network;

import javax.inject.Provider;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

/**
 * Takes the HTTP client rather than a Retrofit. The module result goes through
 * Preconditions.checkNotNull before the cast.
 */
public final class OviaNetworkCommonModule_ProvideIGearRestServiceFactory implements Provider {
  private final Provider okHttpClientProvider;

  private OviaNetworkCommonModule_ProvideIGearRestServiceFactory(
      Provider okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public IGearRestService get() {
    return provideIGearRestService((OkHttpClient) okHttpClientProvider.get());
  }

  public static OviaNetworkCommonModule_ProvideIGearRestServiceFactory create(
      Provider okHttpClientProvider) {
    return new OviaNetworkCommonModule_ProvideIGearRestServiceFactory(okHttpClientProvider);
  }

  public static IGearRestService provideIGearRestService(OkHttpClient okHttpClient) {
    // A null from the module surfaces here as a NullPointerException, before any consumer receives
    // it.
    return Preconditions.checkNotNull(OviaNetworkCommonModule.INSTANCE.provideIGearRestService(okHttpClient));
  }
}
