/*
 * Declares the call a component uses to inject a FertilityProfileFragment.
 */
package com.dordevan.profile.fertility;

public interface FertilityProfileInjector {
  void injectFertilityProfileFragment(FertilityProfileFragment fertilityProfileFragment);
}
