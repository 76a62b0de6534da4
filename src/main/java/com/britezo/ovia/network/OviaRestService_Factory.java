/*
 * Constructs an OviaRestService from five dependencies: app preferences, network info, the
 * IOviaRestService interface, the IGearRestService interface and a FeatureToggleStore. create only
 * stores the five providers. Each get call reads every provider once, casts each result and passes
 * them to newInstance, which builds a new service, so no instance is shared at this level.
 */
package com.britezo.ovia.network;

import com.britezo.ovia.application.AppPreferences;
import com.britezo.ovia.data.network.INetworkInfoProvider;

import app.feature.toggles.FeatureToggleStore;

import javax.inject.Provider;

public final class OviaRestService_Factory implements Provider {
  private final Provider configurationProvider;

  private final Provider networkInfoProvider;

  private final Provider oviaRestServiceProvider;

  private final Provider gearRestServiceProvider;

  /**
   * This provider's result is cast to FeatureToggleStore in get, so it must supply that type.
   */
  private final Provider featureToggleSharedPreferencesProvider;

  private OviaRestService_Factory(Provider configurationProvider,
      Provider networkInfoProvider, Provider oviaRestServiceProvider,
      Provider gearRestServiceProvider,
      Provider featureToggleSharedPreferencesProvider) {
    this.configurationProvider = configurationProvider;
    this.networkInfoProvider = networkInfoProvider;
    this.oviaRestServiceProvider = oviaRestServiceProvider;
    this.gearRestServiceProvider = gearRestServiceProvider;
    this.featureToggleSharedPreferencesProvider = featureToggleSharedPreferencesProvider;
  }

  @Override
  public OviaRestService get() {
    // The cast order follows the constructor: preferences, network info, Ovia service, gear
    // service, then toggle store. Swapping two providers fails with ClassCastException at the
    // first mismatch.
    return newInstance((AppPreferences) configurationProvider.get(), (INetworkInfoProvider) networkInfoProvider.get(), (IOviaRestService) oviaRestServiceProvider.get(), (IGearRestService) gearRestServiceProvider.get(), (FeatureToggleStore) featureToggleSharedPreferencesProvider.get());
  }

  public static OviaRestService_Factory create(Provider configurationProvider,
      Provider networkInfoProvider, Provider oviaRestServiceProvider,
      Provider gearRestServiceProvider,
      Provider featureToggleSharedPreferencesProvider) {
    return new OviaRestService_Factory(configurationProvider, networkInfoProvider, oviaRestServiceProvider, gearRestServiceProvider, featureToggleSharedPreferencesProvider);
  }

  public static OviaRestService newInstance(AppPreferences configuration,
      INetworkInfoProvider networkInfoProvider, IOviaRestService oviaRestService,
      IGearRestService gearRestService, FeatureToggleStore featureToggleStore) {
    // This static entry point lets callers build the service directly from instances, without any
    // providers.
    return new OviaRestService(configuration, networkInfoProvider, oviaRestService, gearRestService, featureToggleStore);
  }
}
