/*
 * Static setters that store the preferences and a launchPersonalInfo function in an
 * EmailVerificationInterstitialActivity. Each call replaces the field's previous value.
 */
package com.britezo.ovia.ui.activity;

import com.britezo.ovia.application.AppPreferences;

import kotlin.jvm.functions.Function1;

public abstract class EmailVerificationInterstitialActivityInjector {

    public static void injectConfig(EmailVerificationInterstitialActivity instance, AppPreferences config) {
        instance.config = config;
    }

    /**
     * The function is stored exactly as given, with no check, so a null leaves the field null.
     */
    public static void injectLaunchPersonalInfo(EmailVerificationInterstitialActivity instance, Function1 launchPersonalInfo) {
        instance.launchPersonalInfo = launchPersonalInfo;
    }
}
