/*
 * Builds an AdLoaderRestService from the Retrofit that a provider supplies. create only stores the
 * provider, and each get call fetches a Retrofit and constructs a new service through newInstance.
 */
package com.britezo.ovia.network;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AdLoaderRestService_Factory implements Provider {
  private final Provider retrofitProvider;

  private AdLoaderRestService_Factory(Provider retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AdLoaderRestService get() {
    // The raw Provider result is cast, so a provider that supplies some other type fails here with
    // ClassCastException.
    return newInstance((Retrofit) retrofitProvider.get());
  }

  public static AdLoaderRestService_Factory create(Provider retrofitProvider) {
    return new AdLoaderRestService_Factory(retrofitProvider);
  }

  public static AdLoaderRestService newInstance(Retrofit retrofit) {
    return new AdLoaderRestService(retrofit);
  }
}
