package com.britezo.ovia.network;

import android.content.Context;

import com.britezo.ovia.data.network.interceptors.UserAgentInterceptor;

import inject.FunctionProvider;
import inject.NonNullChecks;

import httpclient.HttpClient;

public final class OviaNetworkCommonModule_ProvidePicassoClientFactory implements FunctionProvider {
  private final FunctionProvider okHttpClientProvider;

  private final FunctionProvider userAgentInterceptorProvider;

  private final FunctionProvider contextProvider;

  private OviaNetworkCommonModule_ProvidePicassoClientFactory(
      FunctionProvider okHttpClientProvider,
      FunctionProvider userAgentInterceptorProvider,
      FunctionProvider contextProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.userAgentInterceptorProvider = userAgentInterceptorProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public HttpClient get() {
    // Each get() pulls a client from okHttpClientProvider and builds a separate client from it,
    // together with the user agent interceptor and the Context.
    return providePicassoClient((HttpClient) okHttpClientProvider.get(), (UserAgentInterceptor) userAgentInterceptorProvider.get(), (Context) contextProvider.get());
  }

  public static OviaNetworkCommonModule_ProvidePicassoClientFactory create(
      FunctionProvider okHttpClientProvider,
      FunctionProvider userAgentInterceptorProvider,
      FunctionProvider contextProvider) {
    return new OviaNetworkCommonModule_ProvidePicassoClientFactory(okHttpClientProvider, userAgentInterceptorProvider, contextProvider);
  }

  public static HttpClient providePicassoClient(HttpClient okHttpClient,
      UserAgentInterceptor userAgentInterceptor, Context context) {
    // Calls the module statically. The other OviaNetworkCommonModule factories go through INSTANCE
    // instead.
    return (HttpClient) NonNullChecks.checkNotNull(OviaNetworkCommonModule.providePicassoClient(okHttpClient, userAgentInterceptor, context));
  }
}
