/*
 * Static setters that place an AppPreferences config and a raw Function2 callback directly into an
 * EmailVerificationFragment's fields.
 */
package com.britezo.ovia.ui.fragment.settings.emailverification;

import com.britezo.ovia.application.AppPreferences;

import kotlin.jvm.functions.Function2;

public abstract class EmailVerificationFragmentMembers {
    public static void injectConfig(EmailVerificationFragment instance, AppPreferences config) {
        instance.config = config;
    }
    /**
     * Overwrites any earlier callback; Function2 is raw, so its types go unchecked.
     */
    public static void injectGetMainActivityIntent(EmailVerificationFragment instance,
                                      Function2 callback) {
        instance.getMainActivityIntent = callback;
    }

}
