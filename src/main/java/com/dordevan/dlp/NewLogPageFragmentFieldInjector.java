package com.dordevan.dlp;

import com.britezo.ovia.application.AppPreferences;

public abstract class NewLogPageFragmentFieldInjector {
    /**
     * Assigns the field directly, so config must not be private.
     */
    public static void injectConfig(NewLogPageFragment newLogPageFragment, AppPreferences appPreferences) {
        newLogPageFragment.config = appPreferences;
    }
}
