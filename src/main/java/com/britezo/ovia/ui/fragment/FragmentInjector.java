/*
 * Declares the injector method that fills an AppInfoFragment's fields.
 */
package com.britezo.ovia.ui.fragment;

public interface FragmentInjector {
    void inject(AppInfoFragment fragment);
}
