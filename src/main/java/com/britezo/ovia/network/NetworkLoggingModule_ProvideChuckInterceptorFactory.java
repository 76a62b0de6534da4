package com.britezo.ovia.network;

import androidx.annotation.Nullable;

import inject.FunctionProvider;

import httpclient.ChuckInterceptor;

/**
 * Passes the module's result through unchanged.
 */
public final class NetworkLoggingModule_ProvideChuckInterceptorFactory implements FunctionProvider {
  private final NetworkLoggingModule module;

  private NetworkLoggingModule_ProvideChuckInterceptorFactory(NetworkLoggingModule module) {
    this.module = module;
  }

  @Override
  @Nullable
  public ChuckInterceptor get() {
    return provideChuckInterceptor(module);
  }

  public static NetworkLoggingModule_ProvideChuckInterceptorFactory create(
      NetworkLoggingModule module) {
    return new NetworkLoggingModule_ProvideChuckInterceptorFactory(module);
  }

  @Nullable
  public static ChuckInterceptor provideChuckInterceptor(NetworkLoggingModule instance) {
    return instance.provideChuckInterceptor();
  }
}
