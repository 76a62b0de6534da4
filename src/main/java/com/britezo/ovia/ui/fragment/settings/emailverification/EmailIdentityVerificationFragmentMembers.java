/*
 * Static setters write straight into EmailIdentityVerificationFragment's fields; each call
 * overwrites the previous value, so the last call wins.
 */
package com.britezo.ovia.ui.fragment.settings.emailverification;

import com.britezo.ovia.application.AppPreferences;

import kotlin.jvm.functions.Function2;

/**
 * Static setters for EmailIdentityVerificationFragment; the Function2 callback is stored in
 * getMainActivityIntent.
 */
public abstract class EmailIdentityVerificationFragmentMembers {
    /**
     * Stores config as given, null included.
     */
    public static void injectConfig(EmailIdentityVerificationFragment instance, AppPreferences config) {
        instance.config = config;
    }

    /**
     * Function2 is raw here, so the callback's argument and result types go unchecked at this
     * call.
     */
    public static void injectGetMainActivityIntent(EmailIdentityVerificationFragment instance, Function2 callback) {
        instance.getMainActivityIntent = callback;
    }
}
