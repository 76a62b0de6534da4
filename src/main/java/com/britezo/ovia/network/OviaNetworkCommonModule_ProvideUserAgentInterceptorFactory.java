/*
 * Dagger factory that builds a UserAgentInterceptor through
 * OviaNetworkCommonModule.provideUserAgentInterceptor, taking its INetworkInfoProvider from an
 * injected Provider. create wraps the provider, and get resolves that provider on every call.
 */
package com.britezo.ovia.network;

import com.britezo.ovia.data.network.INetworkInfoProvider;
import com.britezo.ovia.data.network.interceptors.UserAgentInterceptor;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OviaNetworkCommonModule_ProvideUserAgentInterceptorFactory implements Factory<UserAgentInterceptor> {
  private final Provider<INetworkInfoProvider> networkInfoProvider;

  public OviaNetworkCommonModule_ProvideUserAgentInterceptorFactory(
      Provider<INetworkInfoProvider> networkInfoProvider) {
    this.networkInfoProvider = networkInfoProvider;
  }

  @Override
  public UserAgentInterceptor get() {
    // The network info is fetched from the provider at the moment of each call, not held when the
    // factory is created.
    return provideUserAgentInterceptor(networkInfoProvider.get());
  }

  public static OviaNetworkCommonModule_ProvideUserAgentInterceptorFactory create(
      Provider<INetworkInfoProvider> networkInfoProvider) {
    return new OviaNetworkCommonModule_ProvideUserAgentInterceptorFactory(networkInfoProvider);
  }

  public static UserAgentInterceptor provideUserAgentInterceptor(
      INetworkInfoProvider networkInfoProvider) {
    // Rejects a null result from the module method and fails with this message, because the
    // dependency is declared non-nullable.
    return Preconditions.checkNotNull(OviaNetworkCommonModule.provideUserAgentInterceptor(networkInfoProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
