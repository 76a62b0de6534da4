/*
 * Builds a FertilityProfileViewModel by passing the four dependencies straight to its constructor
 * in the same order; nothing is checked or cached, so each call yields a new instance.
 */
package com.dordevan.profile.fertility;

import com.dordevan.profile.AdInfoLoader;
import com.dordevan.profile.remote.ProfileRepository;
import com.britezo.ovia.application.AppPreferences;
import com.britezo.ovia.network.AdLoaderRestService;

public abstract class FertilityProfileViewModelFactory {
  public static FertilityProfileViewModel create(ProfileRepository repository, AppPreferences preferences,
      AdLoaderRestService service, AdInfoLoader loader) {
    return new FertilityProfileViewModel(repository, preferences, service, loader);
  }
}
