/*
 * Dagger factory that supplies the server URL string from
 * OviaNetworkCommonModule.provideServerUrl, given an INetworkInfoProvider taken from an injected
 * Provider. Each get call asks the provider and then calls the static provide method.
 */
package com.britezo.ovia.network;

import com.britezo.ovia.data.network.INetworkInfoProvider;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OviaNetworkCommonModule_ProvideServerUrlFactory implements Factory<String> {
  private final Provider<INetworkInfoProvider> networkInfoProvider;

  public OviaNetworkCommonModule_ProvideServerUrlFactory(
      Provider<INetworkInfoProvider> networkInfoProvider) {
    this.networkInfoProvider = networkInfoProvider;
  }

  @Override
  public String get() {
    return provideServerUrl(networkInfoProvider.get());
  }

  public static OviaNetworkCommonModule_ProvideServerUrlFactory create(
      Provider<INetworkInfoProvider> networkInfoProvider) {
    return new OviaNetworkCommonModule_ProvideServerUrlFactory(networkInfoProvider);
  }

  public static String provideServerUrl(INetworkInfoProvider networkInfoProvider) {
    // A null URL from the module method makes checkNotNull fail with this message, so consumers
    // never receive null.
    return Preconditions.checkNotNull(OviaNetworkCommonModule.provideServerUrl(networkInfoProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
