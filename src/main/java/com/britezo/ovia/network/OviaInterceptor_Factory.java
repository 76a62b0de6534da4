/*
 * Constructs an OviaInterceptor from three providers: network info, app preferences and a Moshi
 * instance. create only stores the providers. Each get call asks every provider once, casts the
 * results and builds a new interceptor, so nothing is cached at this level.
 */
package com.britezo.ovia.network;

import com.britezo.ovia.application.AppPreferences;
import com.britezo.ovia.data.network.INetworkInfoProvider;
import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class OviaInterceptor_Factory implements Provider {
  private final Provider providerProvider;
  private final Provider configurationProvider;
  private final Provider moshiProvider;

  private OviaInterceptor_Factory(Provider providerProvider,
      Provider configurationProvider, Provider moshiProvider) {
    this.providerProvider = providerProvider;
    this.configurationProvider = configurationProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public OviaInterceptor get() {
    // The argument order must match the OviaInterceptor constructor: network info first, then
    // preferences, then Moshi. A provider of the wrong type fails here with ClassCastException.
    return newInstance((INetworkInfoProvider) providerProvider.get(), (AppPreferences) configurationProvider.get(), (Moshi) moshiProvider.get());
  }

  public static OviaInterceptor_Factory create(Provider providerProvider, Provider configurationProvider, Provider moshiProvider) {
    return new OviaInterceptor_Factory(providerProvider, configurationProvider, moshiProvider);
  }

  public static OviaInterceptor newInstance(INetworkInfoProvider provider,
      AppPreferences configuration, Moshi moshi) {
    return new OviaInterceptor(provider, configuration, moshi);
  }
}
