package com.britezo.ovia.ui.fragment.doctorprovider;

/**
 * InjectingDoctorProviderFragment.inject() casts the generatedComponent() result to this interface.
 */
public interface BaseDoctorProviderInjector {
  void injectBaseDoctorProviderFragment(BaseDoctorProviderFragment baseDoctorProviderFragment);
}
