/*
 * Supplies a second OkHttpClient derived from an existing client, a UserAgentInterceptor and an
 * Android Context, each fetched from its provider on every get call. Unlike the other module
 * factories here, it calls a static method on OviaNetworkCommonModule rather than a method on
 * INSTANCE.
 */
package com.britezo.ovia.network;

import android.content.Context;

import com.britezo.ovia.data.network.interceptors.UserAgentInterceptor;

import javax.inject.Provider;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class OviaNetworkCommonModule_ProvidePicassoClientFactory implements Provider {
  private final Provider okHttpClientProvider;

  private final Provider userAgentInterceptorProvider;

  private final Provider contextProvider;

  private OviaNetworkCommonModule_ProvidePicassoClientFactory(
      Provider okHttpClientProvider,
      Provider userAgentInterceptorProvider,
      Provider contextProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.userAgentInterceptorProvider = userAgentInterceptorProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public OkHttpClient get() {
    // Arguments are passed in provider order: base client, user agent interceptor, then context. A
    // provider of another type fails the cast with ClassCastException.
    return providePicassoClient((OkHttpClient) okHttpClientProvider.get(), (UserAgentInterceptor) userAgentInterceptorProvider.get(), (Context) contextProvider.get());
  }

  public static OviaNetworkCommonModule_ProvidePicassoClientFactory create(
      Provider okHttpClientProvider,
      Provider userAgentInterceptorProvider,
      Provider contextProvider) {
    return new OviaNetworkCommonModule_ProvidePicassoClientFactory(okHttpClientProvider, userAgentInterceptorProvider, contextProvider);
  }

  public static OkHttpClient providePicassoClient(OkHttpClient okHttpClient,
      UserAgentInterceptor userAgentInterceptor, Context context) {
    // A null client from the module becomes a NullPointerException here.
    return Preconditions.checkNotNull(OviaNetworkCommonModule.providePicassoClient(okHttpClient, userAgentInterceptor, context));
  }
}
