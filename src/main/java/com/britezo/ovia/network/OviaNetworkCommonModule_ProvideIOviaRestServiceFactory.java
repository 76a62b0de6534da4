/*
 * Supplies an IOviaRestService, built by OviaNetworkCommonModule.INSTANCE from the Retrofit that a
 * provider yields, and fetches that Retrofit again on every get call.
 */
package com.britezo.ovia.network;

import javax.inject.Provider;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class OviaNetworkCommonModule_ProvideIOviaRestServiceFactory implements Provider {
  private final Provider retrofitProvider;

  private OviaNetworkCommonModule_ProvideIOviaRestServiceFactory(
      Provider retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public IOviaRestService get() {
    return provideIOviaRestService((Retrofit) retrofitProvider.get());
  }

  public static OviaNetworkCommonModule_ProvideIOviaRestServiceFactory create(
      Provider retrofitProvider) {
    return new OviaNetworkCommonModule_ProvideIOviaRestServiceFactory(retrofitProvider);
  }

  public static IOviaRestService provideIOviaRestService(Retrofit retrofit) {
    // Dagger's checkNotNull turns a null service into a NullPointerException at this point rather
    // than a later failure in callers.
    return Preconditions.checkNotNull(OviaNetworkCommonModule.INSTANCE.provideIOviaRestService(retrofit));
  }
}
