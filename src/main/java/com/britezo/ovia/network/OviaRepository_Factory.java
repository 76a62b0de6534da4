/*
 * Builds an OviaRepository around the OviaRestService that a provider supplies. create stores the
 * provider, and each get call fetches the service and constructs a new repository.
 */
package com.britezo.ovia.network;

import javax.inject.Provider;

public final class OviaRepository_Factory implements Provider {
  private final Provider restServiceProvider;

  private OviaRepository_Factory(Provider restServiceProvider) {
    this.restServiceProvider = restServiceProvider;
  }

  @Override
  public OviaRepository get() {
    // The provider is read on every call, not once.
    return newInstance((OviaRestService) restServiceProvider.get());
  }

  public static OviaRepository_Factory create(Provider restServiceProvider) {
    return new OviaRepository_Factory(restServiceProvider);
  }

  public static OviaRepository newInstance(OviaRestService restService) {
    return new OviaRepository(restService);
  }
}
