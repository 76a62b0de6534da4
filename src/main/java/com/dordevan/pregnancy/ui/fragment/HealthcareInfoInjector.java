/*
 * HiltHealthcareInfoFragmentBase casts its component to this and calls it once per instance.
 */
package com.dordevan.pregnancy.ui.fragment;

public interface HealthcareInfoInjector {
    void injectHealthcareInfo(HealthcareInfoFragment fragment);
}
