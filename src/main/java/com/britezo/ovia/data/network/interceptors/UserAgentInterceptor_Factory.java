package com.britezo.ovia.data.network.interceptors;

import com.britezo.ovia.data.network.INetworkInfoProvider;

import dl.e_2;

public final class UserAgentInterceptor_Factory implements e_2 {
  private final e_2 networkProvider;

  private UserAgentInterceptor_Factory(e_2 networkProvider) {
    this.networkProvider = networkProvider;
  }

  @Override
  public UserAgentInterceptor get() {
    // Each call builds a new interceptor around whatever network provider the held provider
    // returns at that moment.
    return newInstance((INetworkInfoProvider) networkProvider.get());
  }

  public static UserAgentInterceptor_Factory create(
      e_2 networkProvider) {
    return new UserAgentInterceptor_Factory(networkProvider);
  }

  public static UserAgentInterceptor newInstance(INetworkInfoProvider network) {
    return new UserAgentInterceptor(network);
  }
}
