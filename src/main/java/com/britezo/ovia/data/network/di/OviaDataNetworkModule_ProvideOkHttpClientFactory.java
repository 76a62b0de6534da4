package com.britezo.ovia.data.network.di;

import com.britezo.ovia.data.network.interceptors.UserAgentInterceptor;

import dl.d_2;
import dl.e_2;

import no.s_2;

public final class OviaDataNetworkModule_ProvideOkHttpClientFactory implements e_2 {
  private final e_2 userAgentInterceptorProvider;

  private OviaDataNetworkModule_ProvideOkHttpClientFactory(
      e_2 userAgentInterceptorProvider) {
    this.userAgentInterceptorProvider = userAgentInterceptorProvider;
  }

  @Override
  public s_2 get() {
    // Each call resolves the interceptor from its provider and builds the client through the
    // module again. This factory keeps no client between calls.
    return provideOkHttpClient((UserAgentInterceptor) userAgentInterceptorProvider.get());
  }

  public static OviaDataNetworkModule_ProvideOkHttpClientFactory create(
      e_2 userAgentInterceptorProvider) {
    return new OviaDataNetworkModule_ProvideOkHttpClientFactory(userAgentInterceptorProvider);
  }

  /**
   * The argument is passed straight to the module, so callers can build a client without a
   * provider.
   */
  public static s_2 provideOkHttpClient(UserAgentInterceptor userAgentInterceptor) {
    return (s_2) d_2.c(OviaDataNetworkModule.INSTANCE.provideOkHttpClient(userAgentInterceptor));
  }
}
