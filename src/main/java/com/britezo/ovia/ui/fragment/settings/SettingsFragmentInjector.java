/*
 * Single-method contract through which a component injects a SettingsFragment's members.
 */
package com.britezo.ovia.ui.fragment.settings;

public interface SettingsFragmentInjector {
    void inject(SettingsFragment enterGravidityFragment);
}
