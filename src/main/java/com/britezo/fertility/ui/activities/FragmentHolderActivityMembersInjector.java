package com.britezo.fertility.ui.activities;

import com.britezo.fertility.application.FertilityPrefs;

import androidx.fragment.app.Fragment;

import dagger.Lazy;

/**
 * Static setters writing injected values into FragmentHolderActivity fields. The lazily built
 * profile screen is stored in profileFragment.
 */
public abstract class FragmentHolderActivityMembersInjector {
  public static void setConfiguration(FragmentHolderActivity instance,
      FertilityPrefs configuration) {
    instance.configuration = configuration;
  }

  public static void setProfileFragment(FragmentHolderActivity instance,
      Lazy<Fragment> profileFragment) {
    instance.profileFragment = profileFragment;
  }
}
