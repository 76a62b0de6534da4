/*
 * Dagger factory that builds an OviaInterceptor through
 * OviaNetworkCommonModule.provideOviaInterceptor, taking its INetworkInfoProvider from an injected
 * Provider. Each get call resolves the provider again and passes the result to the static provide
 * method.
 */
package com.britezo.ovia.network;

import com.britezo.ovia.data.network.INetworkInfoProvider;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OviaNetworkCommonModule_ProvideOviaInterceptorFactory implements Factory<OviaInterceptor> {
  private final Provider<INetworkInfoProvider> networkInfoProvider;

  public OviaNetworkCommonModule_ProvideOviaInterceptorFactory(
      Provider<INetworkInfoProvider> networkInfoProvider) {
    this.networkInfoProvider = networkInfoProvider;
  }

  @Override
  public OviaInterceptor get() {
    // Asks the provider each time, so whether the interceptor is shared depends on that provider's
    // scope.
    return provideOviaInterceptor(networkInfoProvider.get());
  }

  public static OviaNetworkCommonModule_ProvideOviaInterceptorFactory create(
      Provider<INetworkInfoProvider> networkInfoProvider) {
    return new OviaNetworkCommonModule_ProvideOviaInterceptorFactory(networkInfoProvider);
  }

  public static OviaInterceptor provideOviaInterceptor(INetworkInfoProvider networkInfoProvider) {
    // If the module method returns null, checkNotNull fails with this message instead of handing
    // null to the dependency graph.
    return Preconditions.checkNotNull(OviaNetworkCommonModule.provideOviaInterceptor(networkInfoProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
