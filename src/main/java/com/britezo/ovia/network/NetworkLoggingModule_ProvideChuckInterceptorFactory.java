/*
 * Supplies the Interceptor from a NetworkLoggingModule instance. Both get and the static
 * provideChuckInterceptor simply call the module's method with no null check, so the module's null
 * result passes straight through.
 */
package com.britezo.ovia.network;

import androidx.annotation.Nullable;

import javax.inject.Provider;

import okhttp3.Interceptor;

public final class NetworkLoggingModule_ProvideChuckInterceptorFactory implements Provider {
  private final NetworkLoggingModule module;

  private NetworkLoggingModule_ProvideChuckInterceptorFactory(NetworkLoggingModule module) {
    this.module = module;
  }

  @Override
  @Nullable
  public Interceptor get() {
    return provideChuckInterceptor(module);
  }

  public static NetworkLoggingModule_ProvideChuckInterceptorFactory create(
      NetworkLoggingModule module) {
    return new NetworkLoggingModule_ProvideChuckInterceptorFactory(module);
  }

  /**
   * The static form lets callers get the value from a module without creating a factory object.
   */
  @Nullable
  public static Interceptor provideChuckInterceptor(NetworkLoggingModule instance) {
    return instance.provideChuckInterceptor();
  }
}
