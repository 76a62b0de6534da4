package com.dordevan.healthintegrations.healthconnect.ui;

import com.britezo.ovia.application.AppPreferences;

/** Injects annotated dependency fields of HealthConnectActivity. */
public abstract class HealthConnectActivityInjector {

    public static void injectConfiguration(HealthConnectActivity activity, AppPreferences configuration) {
        // Direct field write, so configuration must stay non-private and visible within this package.
        activity.configuration = configuration;
    }
}
