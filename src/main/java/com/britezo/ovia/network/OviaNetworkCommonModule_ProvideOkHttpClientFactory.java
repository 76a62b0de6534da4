package com.britezo.ovia.network;

import inject.FunctionProvider;
import inject.NonNullChecks;

import httpclient.ChuckInterceptor;
import httpclient.HttpClient;

public final class OviaNetworkCommonModule_ProvideOkHttpClientFactory implements FunctionProvider {
  /**
   * Built from two providers. The chuck provider may yield null.
   */
  private final FunctionProvider oviaInterceptorProvider;

  private final FunctionProvider chuckInterceptorProvider;

  private OviaNetworkCommonModule_ProvideOkHttpClientFactory(
      FunctionProvider oviaInterceptorProvider, FunctionProvider chuckInterceptorProvider) {
    this.oviaInterceptorProvider = oviaInterceptorProvider;
    this.chuckInterceptorProvider = chuckInterceptorProvider;
  }

  @Override
  public HttpClient get() {
    return provideOkHttpClient((OviaInterceptor) oviaInterceptorProvider.get(), (ChuckInterceptor) chuckInterceptorProvider.get());
  }

  public static OviaNetworkCommonModule_ProvideOkHttpClientFactory create(
      FunctionProvider oviaInterceptorProvider, FunctionProvider chuckInterceptorProvider) {
    return new OviaNetworkCommonModule_ProvideOkHttpClientFactory(oviaInterceptorProvider, chuckInterceptorProvider);
  }

  /**
   * chuckInterceptor can be null, since NetworkLoggingModule always returns null. Only the
   * returned client goes through the null check.
   */
  public static HttpClient provideOkHttpClient(OviaInterceptor oviaInterceptor, ChuckInterceptor chuckInterceptor) {
    return (HttpClient) NonNullChecks.checkNotNull(OviaNetworkCommonModule.INSTANCE.provideOkHttpClient(oviaInterceptor, chuckInterceptor));
  }
}
