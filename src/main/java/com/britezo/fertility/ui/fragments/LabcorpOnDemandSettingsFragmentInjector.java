/*
 * Component contract that fills the members of a LabcorpOnDemandSettingsFragment.
 */
package com.britezo.fertility.ui.fragments;

public interface LabcorpOnDemandSettingsFragmentInjector {
  void injectLabcorpOnDemandSettingsFragment(LabcorpOnDemandSettingsFragment labcorpOnDemandSettingsFragment);
}
