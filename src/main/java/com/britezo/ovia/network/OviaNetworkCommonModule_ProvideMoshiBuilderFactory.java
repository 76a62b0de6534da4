/*
 * Supplies the Moshi.Builder from OviaNetworkCommonModule.INSTANCE. The factory has no
 * dependencies and so holds no state, which lets every create call return one shared factory.
 */
package com.britezo.ovia.network;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class OviaNetworkCommonModule_ProvideMoshiBuilderFactory implements Provider {
  @Override
  public Moshi.Builder get() {
    return provideMoshiBuilder();
  }

  public static OviaNetworkCommonModule_ProvideMoshiBuilderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Moshi.Builder provideMoshiBuilder() {
    return Preconditions.checkNotNull(OviaNetworkCommonModule.INSTANCE.provideMoshiBuilder());
  }

  /**
   * The holder class is loaded on the first create call, so the shared factory is built lazily and
   * only once.
   */
  private static final class InstanceHolder {
    static final OviaNetworkCommonModule_ProvideMoshiBuilderFactory INSTANCE = new OviaNetworkCommonModule_ProvideMoshiBuilderFactory();
  }
}
