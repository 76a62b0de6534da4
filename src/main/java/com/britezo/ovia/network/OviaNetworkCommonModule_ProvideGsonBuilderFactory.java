package com.britezo.ovia.network;

import com.google.gson.GsonBuilder;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the GsonBuilder provided by OviaNetworkCommonModule.
 */
public final class OviaNetworkCommonModule_ProvideGsonBuilderFactory
    implements Provider<GsonBuilder> {
  @Override
  public GsonBuilder get() {
    return provideGsonBuilder();
  }

  /** Returns the shared instance of this factory. */
  public static OviaNetworkCommonModule_ProvideGsonBuilderFactory create() {
    // Stateless, so one shared instance serves all callers; the holder creates it on first use.
    return InstanceHolder.getInstance();
  }

  /**
   * Provides the injected product from the module.
   *
   * @see com.britezo.ovia.network.OviaNetworkCommonModule#provideGsonBuilder
   */
  public static GsonBuilder provideGsonBuilder() {
    // A null from the module fails here instead of later. Nothing is cached: every call asks the
    // module again.
    return Preconditions.checkNotNull(
        OviaNetworkCommonModule.provideGsonBuilder());
  }

  private static final class InstanceHolder {
    private static final OviaNetworkCommonModule_ProvideGsonBuilderFactory INSTANCE = new OviaNetworkCommonModule_ProvideGsonBuilderFactory();

    static OviaNetworkCommonModule_ProvideGsonBuilderFactory getInstance() {
      return INSTANCE;
    }
  }
}
