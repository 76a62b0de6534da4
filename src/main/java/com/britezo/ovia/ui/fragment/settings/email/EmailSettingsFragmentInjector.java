package com.britezo.ovia.ui.fragment.settings.email;

public interface EmailSettingsFragmentInjector {
    /**
     * The object from generatedComponent() is cast to this before EmailSettingsFragment is injected.
     */
    void inject(EmailSettingsFragment fragment);
}
