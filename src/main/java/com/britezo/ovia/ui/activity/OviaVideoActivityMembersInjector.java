package com.britezo.ovia.ui.activity;

import com.britezo.ovia.application.AppPreferences;

public abstract class OviaVideoActivityMembersInjector {

    /**
     * Stores the preferences in the instance's config field, replacing any earlier value.
     */
    public static void injectConfig(OviaVideoActivity instance, AppPreferences config) {
        instance.config = config;
    }

}
