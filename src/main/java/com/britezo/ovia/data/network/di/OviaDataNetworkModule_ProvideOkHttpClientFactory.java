/*
 * Supplies the OkHttpClient for dependency injection. It looks up a UserAgentInterceptor through
 * the stored provider and passes it to OviaDataNetworkModule.INSTANCE.provideOkHttpClient.
 * Instances come only from create, because the constructor is private.
 */
package com.britezo.ovia.data.network.di;

import com.britezo.ovia.data.network.interceptors.UserAgentInterceptor;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class OviaDataNetworkModule_ProvideOkHttpClientFactory implements Provider {
  private final Provider userAgentInterceptorProvider;

  private OviaDataNetworkModule_ProvideOkHttpClientFactory(
      Provider userAgentInterceptorProvider) {
    this.userAgentInterceptorProvider = userAgentInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Each call looks the interceptor up again through the provider. The raw Provider returns
    // Object, so a cast is needed.
    return provideOkHttpClient((UserAgentInterceptor) userAgentInterceptorProvider.get());
  }

  public static OviaDataNetworkModule_ProvideOkHttpClientFactory create(
      Provider userAgentInterceptorProvider) {
    return new OviaDataNetworkModule_ProvideOkHttpClientFactory(userAgentInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(UserAgentInterceptor userAgentInterceptor) {
    // checkNotNullFromProvides throws if the module method returns null, so a missing client fails
    // here and not at first use.
    return Preconditions.checkNotNullFromProvides(OviaDataNetworkModule.INSTANCE.provideOkHttpClient(userAgentInterceptor));
  }
}
