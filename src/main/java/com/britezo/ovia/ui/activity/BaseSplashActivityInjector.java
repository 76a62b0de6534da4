/*
 * Static setters that place the preferences and REST service into a BaseSplashActivity instance,
 * replacing whatever its fields held before.
 */
package com.britezo.ovia.ui.activity;

import com.britezo.ovia.application.AppPreferences;
import com.britezo.ovia.network.OviaRestService;

public abstract class BaseSplashActivityInjector {

    public static void injectOviaConfig( BaseSplashActivity instance, AppPreferences oviaConfig ) {
        instance.oviaConfig = oviaConfig;

    }

    public static void injectRestService( BaseSplashActivity instance, OviaRestService restService ) {
        instance.restService = restService;
    }

}
