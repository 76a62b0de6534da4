/*
 * Static setters that write injected values into PregnancyNewUserInterstitialActivity fields.
 * Setter and field names differ: setInterstitialContentFactory writes getMainActivityIntent and
 * setInterstitialHandler writes getFragmentIntent.
 */
package com.dordevan.welcome.ui;

import com.britezo.ovia.application.AppPreferences;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public abstract class PregnancyNewUserInterstitialActivityFieldSetters {
    public static void setConfig(PregnancyNewUserInterstitialActivity instance, AppPreferences config) {
        instance.config = config;
    }
    public static void setInterstitialContentFactory(PregnancyNewUserInterstitialActivity instance, Function2 interstitialContentFactory) {
        instance.getMainActivityIntent = interstitialContentFactory;
    }
    public static void setInterstitialHandler(PregnancyNewUserInterstitialActivity instance, Function3 interstitialHandler) {
        instance.getFragmentIntent = interstitialHandler;
    }
}
