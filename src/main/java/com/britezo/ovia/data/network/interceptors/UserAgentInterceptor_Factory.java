/*
 * Builds UserAgentInterceptor instances for injection. get resolves the INetworkInfoProvider
 * through the stored provider and hands it to newInstance, which calls the constructor.
 */
package com.britezo.ovia.data.network.interceptors;

import com.britezo.ovia.data.network.INetworkInfoProvider;

import dagger.internal.Provider;

public final class UserAgentInterceptor_Factory implements Provider {
  private final Provider networkProvider;

  private UserAgentInterceptor_Factory(Provider networkProvider) {
    this.networkProvider = networkProvider;
  }

  @Override
  public UserAgentInterceptor get() {
    // The dependency is looked up on every call, and each call returns a new interceptor.
    return newInstance((INetworkInfoProvider) networkProvider.get());
  }

  public static UserAgentInterceptor_Factory create(
      Provider networkProvider) {
    return new UserAgentInterceptor_Factory(networkProvider);
  }

  public static UserAgentInterceptor newInstance(INetworkInfoProvider network) {
    return new UserAgentInterceptor(network);
  }
}
