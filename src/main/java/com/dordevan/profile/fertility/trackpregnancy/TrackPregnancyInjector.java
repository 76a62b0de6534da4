/*
 * Declares the call a component uses to inject a TrackPregnancyFragment.
 */
package com.dordevan.profile.fertility.trackpregnancy;

public interface TrackPregnancyInjector {
  void injectTrackPregnancyFragment(TrackPregnancyFragment trackPregnancyFragment);
}
