package com.britezo.ovia.network;

import com.britezo.ovia.application.AppPreferences;
import com.britezo.ovia.data.network.INetworkInfoProvider;
import com.squareup.moshi.Moshi;

import inject.FunctionProvider;

/**
 * Creates a new OviaInterceptor on each get(), pulling all three dependencies fresh from their
 * providers.
 */
public final class OviaInterceptor_Factory implements FunctionProvider {
  private final FunctionProvider providerProvider;
  private final FunctionProvider configurationProvider;
  private final FunctionProvider moshiProvider;

  private OviaInterceptor_Factory(FunctionProvider providerProvider,
      FunctionProvider configurationProvider, FunctionProvider moshiProvider) {
    this.providerProvider = providerProvider;
    this.configurationProvider = configurationProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public OviaInterceptor get() {
    // The casts assume the order INetworkInfoProvider, AppPreferences, Moshi. If providers are
    // swapped in create(), it still compiles but throws ClassCastException here.
    return newInstance((INetworkInfoProvider) providerProvider.get(), (AppPreferences) configurationProvider.get(), (Moshi) moshiProvider.get());
  }

  public static OviaInterceptor_Factory create(FunctionProvider providerProvider, FunctionProvider configurationProvider, FunctionProvider moshiProvider) {
    return new OviaInterceptor_Factory(providerProvider, configurationProvider, moshiProvider);
  }

  public static OviaInterceptor newInstance(INetworkInfoProvider provider,
      AppPreferences configuration, Moshi moshi) {
    return new OviaInterceptor(provider, configuration, moshi);
  }
}
