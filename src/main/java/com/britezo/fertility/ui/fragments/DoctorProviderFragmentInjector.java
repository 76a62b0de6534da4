/*
 * Component contract that fills the injected members of a DoctorProviderFragment.
 */
package com.britezo.fertility.ui.fragments;

public interface DoctorProviderFragmentInjector {
  void injectDoctorProviderFragment(DoctorProviderFragment doctorProviderFragment);
}
