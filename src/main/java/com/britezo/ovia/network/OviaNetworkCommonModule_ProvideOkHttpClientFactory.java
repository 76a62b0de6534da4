/*
 * Supplies the OkHttpClient that OviaNetworkCommonModule.INSTANCE builds from two interceptors, an
 * OviaInterceptor and a plain Interceptor, each fetched from its provider on every get call.
 */
package com.britezo.ovia.network;

import javax.inject.Provider;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class OviaNetworkCommonModule_ProvideOkHttpClientFactory implements Provider {
  private final Provider oviaInterceptorProvider;

  /**
   * Casting a null from this provider succeeds, so a null Interceptor, such as the one
   * NetworkLoggingModule returns, reaches the module unchanged.
   */
  private final Provider chuckInterceptorProvider;

  private OviaNetworkCommonModule_ProvideOkHttpClientFactory(
      Provider oviaInterceptorProvider, Provider chuckInterceptorProvider) {
    this.oviaInterceptorProvider = oviaInterceptorProvider;
    this.chuckInterceptorProvider = chuckInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient((OviaInterceptor) oviaInterceptorProvider.get(), (Interceptor) chuckInterceptorProvider.get());
  }

  public static OviaNetworkCommonModule_ProvideOkHttpClientFactory create(
      Provider oviaInterceptorProvider, Provider chuckInterceptorProvider) {
    return new OviaNetworkCommonModule_ProvideOkHttpClientFactory(oviaInterceptorProvider, chuckInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(OviaInterceptor oviaInterceptor, Interceptor chuckInterceptor) {
    // Only the built client is null-checked; the interceptor arguments are passed on as given.
    return Preconditions.checkNotNull(OviaNetworkCommonModule.INSTANCE.provideOkHttpClient(oviaInterceptor, chuckInterceptor));
  }
}
