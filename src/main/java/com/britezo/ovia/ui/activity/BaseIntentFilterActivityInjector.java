/*
 * Static setters that assign the preferences and REST service to a BaseIntentFilterActivity's
 * fields. They overwrite any earlier value and do not check for null.
 */
package com.britezo.ovia.ui.activity;

import com.britezo.ovia.application.AppPreferences;
import com.britezo.ovia.network.OviaRestService;

public abstract class BaseIntentFilterActivityInjector {

    public static void injectConfiguration(BaseIntentFilterActivity instance, AppPreferences configuration) {
        instance.configuration = configuration;
    }

    public static void injectRestService(BaseIntentFilterActivity instance, OviaRestService restService) {
        instance.restService = restService;
    }

}
