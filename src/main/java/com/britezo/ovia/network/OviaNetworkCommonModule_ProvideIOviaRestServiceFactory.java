package com.britezo.ovia.network;

import inject.FunctionProvider;
import inject.NonNullChecks;

import retrofit2.Retrofit;

/**
 * Takes a Retrofit. When that Retrofit comes from provideRetrofit, service methods can return
 * OviaCall through OviaCallAdapterFactory.
 */
public final class OviaNetworkCommonModule_ProvideIOviaRestServiceFactory implements FunctionProvider {
  private final FunctionProvider retrofitProvider;

  private OviaNetworkCommonModule_ProvideIOviaRestServiceFactory(
      FunctionProvider retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public IOviaRestService get() {
    return provideIOviaRestService((Retrofit) retrofitProvider.get());
  }

  public static OviaNetworkCommonModule_ProvideIOviaRestServiceFactory create(
      FunctionProvider retrofitProvider) {
    return new OviaNetworkCommonModule_ProvideIOviaRestServiceFactory(retrofitProvider);
  }

  public static IOviaRestService provideIOviaRestService(Retrofit retrofit) {
    return (IOviaRestService) NonNullChecks.checkNotNull(OviaNetworkCommonModule.INSTANCE.provideIOviaRestService(retrofit));
  }
}
