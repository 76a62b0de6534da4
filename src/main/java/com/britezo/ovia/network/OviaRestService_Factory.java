package com.britezo.ovia.network;

import com.britezo.ovia.application.AppPreferences;
import com.britezo.ovia.data.network.INetworkInfoProvider;

import app.feature.toggles.FeatureToggleStore;

import inject.FunctionProvider;

public final class OviaRestService_Factory implements FunctionProvider {
  private final FunctionProvider configurationProvider;

  private final FunctionProvider networkInfoProvider;

  private final FunctionProvider oviaRestServiceProvider;

  private final FunctionProvider gearRestServiceProvider;

  /**
   * Whatever the name says, this provider must supply a FeatureToggleStore.
   */
  private final FunctionProvider featureToggleSharedPreferencesProvider;

  private OviaRestService_Factory(FunctionProvider configurationProvider,
      FunctionProvider networkInfoProvider, FunctionProvider oviaRestServiceProvider,
      FunctionProvider gearRestServiceProvider,
      FunctionProvider featureToggleSharedPreferencesProvider) {
    this.configurationProvider = configurationProvider;
    this.networkInfoProvider = networkInfoProvider;
    this.oviaRestServiceProvider = oviaRestServiceProvider;
    this.gearRestServiceProvider = gearRestServiceProvider;
    this.featureToggleSharedPreferencesProvider = featureToggleSharedPreferencesProvider;
  }

  @Override
  public OviaRestService get() {
    // Providers are read in constructor order: preferences, network info, IOviaRestService,
    // IGearRestService, feature toggles. Each must yield exactly that type, or the cast throws
    // ClassCastException.
    return newInstance((AppPreferences) configurationProvider.get(), (INetworkInfoProvider) networkInfoProvider.get(), (IOviaRestService) oviaRestServiceProvider.get(), (IGearRestService) gearRestServiceProvider.get(), (FeatureToggleStore) featureToggleSharedPreferencesProvider.get());
  }

  /**
   * Providers are matched by position only. Swapping the IOviaRestService and IGearRestService
   * providers still compiles but fails on the first get().
   */
  public static OviaRestService_Factory create(FunctionProvider configurationProvider,
      FunctionProvider networkInfoProvider, FunctionProvider oviaRestServiceProvider,
      FunctionProvider gearRestServiceProvider,
      FunctionProvider featureToggleSharedPreferencesProvider) {
    return new OviaRestService_Factory(configurationProvider, networkInfoProvider, oviaRestServiceProvider, gearRestServiceProvider, featureToggleSharedPreferencesProvider);
  }

  public static OviaRestService newInstance(AppPreferences configuration,
      INetworkInfoProvider networkInfoProvider, IOviaRestService oviaRestService,
      IGearRestService gearRestService, FeatureToggleStore featureToggleStore) {
    return new OviaRestService(configuration, networkInfoProvider, oviaRestService, gearRestService, featureToggleStore);
  }
}
