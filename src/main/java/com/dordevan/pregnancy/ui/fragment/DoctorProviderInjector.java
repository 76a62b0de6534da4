package com.dordevan.pregnancy.ui.fragment;

/**
 * Implemented by the generated component. HiltHospitalFragmentBase casts its component to
 * this.
 */
public interface DoctorProviderInjector {
    void injectDoctorProvider(HospitalFragment fragment);
}
