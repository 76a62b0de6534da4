package com.britezo.ovia.ui.fragment.settings;

public interface ChangePasswordInjector {
    /**
     * The object returned by generatedComponent() is cast to this type before injecting.
     */
    void inject(ChangePasswordFragment passwordFragment);
}
