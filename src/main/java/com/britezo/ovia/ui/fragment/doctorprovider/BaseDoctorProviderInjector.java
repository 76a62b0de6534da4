package com.britezo.ovia.ui.fragment.doctorprovider;

/**
 * InjectingDoctorProviderFragment.inject() casts the v0() result to this interface.
 */
public interface BaseDoctorProviderInjector {
  void injectBaseDoctorProviderFragment(BaseDoctorProviderFragment baseDoctorProviderFragment);
}
