package com.britezo.ovia.network;

import com.britezo.ovia.data.network.INetworkInfoProvider;
import com.squareup.moshi.Moshi;

import inject.FunctionProvider;
import inject.NonNullChecks;

import httpclient.HttpClient;

import retrofit2.Retrofit;

/**
 * Each get() builds a new Retrofit and a new derived client. Keeping one instance is up to whoever
 * holds this provider.
 */
public final class OviaNetworkRetrofitModule_ProvideRetrofitFactory implements FunctionProvider {
  private final FunctionProvider moshiProvider;

  private final FunctionProvider okHttpClientProvider;

  private final FunctionProvider networkInfoProvider;

  private OviaNetworkRetrofitModule_ProvideRetrofitFactory(FunctionProvider moshiProvider,
      FunctionProvider okHttpClientProvider, FunctionProvider networkInfoProvider) {
    this.moshiProvider = moshiProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.networkInfoProvider = networkInfoProvider;
  }

  @Override
  public Retrofit get() {
    // Arguments go in the order Moshi, client, network info, which matches the provider order in
    // create().
    return provideRetrofit((Moshi) moshiProvider.get(), (HttpClient) okHttpClientProvider.get(), (INetworkInfoProvider) networkInfoProvider.get());
  }

  public static OviaNetworkRetrofitModule_ProvideRetrofitFactory create(
      FunctionProvider moshiProvider, FunctionProvider okHttpClientProvider,
      FunctionProvider networkInfoProvider) {
    return new OviaNetworkRetrofitModule_ProvideRetrofitFactory(moshiProvider, okHttpClientProvider, networkInfoProvider);
  }

  public static Retrofit provideRetrofit(Moshi moshi, HttpClient okHttpClient,
      INetworkInfoProvider networkInfoProvider) {
    return (Retrofit) NonNullChecks.checkNotNull(OviaNetworkRetrofitModule.provideRetrofit(moshi, okHttpClient, networkInfoProvider));
  }
}
