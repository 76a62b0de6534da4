/*
 * Static setter storing the AppPreferences into a PinActivity's config field, with no null check.
 */
package com.dordevan.biometrics;

import com.britezo.ovia.application.AppPreferences;

public abstract class PinActivityInjections {
    public static void injectConfig(final PinActivity activity, final AppPreferences appPreferences) {
        activity.config = appPreferences;
    }
}
