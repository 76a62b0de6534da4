package com.dordevan.ralrimex.ui;

import com.britezo.ovia.application.AppPreferences;

public abstract class RalriMexBaseFragmentInjector {

    public static void injectApplication(final BaseRalriMexFragment fragment, final AppPreferences appPreferences) {
        // Writes the field directly, so BaseRalriMexFragment.config must stay visible here.
        fragment.config = appPreferences;
    }
}
