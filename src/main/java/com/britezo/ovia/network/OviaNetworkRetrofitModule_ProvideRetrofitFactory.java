/*
 * Supplies a Retrofit by fetching Moshi, an OkHttpClient and network info from three providers and
 * passing them to the static OviaNetworkRetrofitModule.provideRetrofit. Each get call runs the
 * whole build again, which yields a new Retrofit and a new client copy.
 */
package com.britezo.ovia.network;

import com.britezo.ovia.data.network.INetworkInfoProvider;
import com.squareup.moshi.Moshi;

import javax.inject.Provider;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class OviaNetworkRetrofitModule_ProvideRetrofitFactory implements Provider {
  private final Provider moshiProvider;

  private final Provider okHttpClientProvider;

  private final Provider networkInfoProvider;

  private OviaNetworkRetrofitModule_ProvideRetrofitFactory(Provider moshiProvider,
      Provider okHttpClientProvider, Provider networkInfoProvider) {
    this.moshiProvider = moshiProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.networkInfoProvider = networkInfoProvider;
  }

  @Override
  public Retrofit get() {
    // Providers are read in the order Moshi, client, network info, matching provideRetrofit's
    // parameters; a provider of the wrong type fails the cast.
    return provideRetrofit((Moshi) moshiProvider.get(), (OkHttpClient) okHttpClientProvider.get(), (INetworkInfoProvider) networkInfoProvider.get());
  }

  public static OviaNetworkRetrofitModule_ProvideRetrofitFactory create(
      Provider moshiProvider, Provider okHttpClientProvider,
      Provider networkInfoProvider) {
    return new OviaNetworkRetrofitModule_ProvideRetrofitFactory(moshiProvider, okHttpClientProvider, networkInfoProvider);
  }

  public static Retrofit provideRetrofit(Moshi moshi, OkHttpClient okHttpClient,
      INetworkInfoProvider networkInfoProvider) {
    // Dagger's checkNotNull rejects a null Retrofit with a NullPointerException.
    return Preconditions.checkNotNull(OviaNetworkRetrofitModule.provideRetrofit(moshi, okHttpClient, networkInfoProvider));
  }
}
