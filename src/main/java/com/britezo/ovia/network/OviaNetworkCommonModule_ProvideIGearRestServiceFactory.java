package com.britezo.ovia.network;

import inject.FunctionProvider;
import inject.NonNullChecks;

import httpclient.HttpClient;

/**
 * Takes the HTTP client rather than a Retrofit. The module result goes through
 * NonNullChecks.checkNotNull before the cast.
 */
public final class OviaNetworkCommonModule_ProvideIGearRestServiceFactory implements FunctionProvider {
  private final FunctionProvider okHttpClientProvider;

  private OviaNetworkCommonModule_ProvideIGearRestServiceFactory(
      FunctionProvider okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public IGearRestService get() {
    return provideIGearRestService((HttpClient) okHttpClientProvider.get());
  }

  public static OviaNetworkCommonModule_ProvideIGearRestServiceFactory create(
      FunctionProvider okHttpClientProvider) {
    return new OviaNetworkCommonModule_ProvideIGearRestServiceFactory(okHttpClientProvider);
  }

  public static IGearRestService provideIGearRestService(HttpClient okHttpClient) {
    return (IGearRestService) NonNullChecks.checkNotNull(OviaNetworkCommonModule.INSTANCE.provideIGearRestService(okHttpClient));
  }
}
