package com.britezo.ovia.ui.activity;

import com.britezo.ovia.application.AppPreferences;

public abstract class OviaVideoActivityMembersInjector {

    /**
     * Stores the preferences in the instance's application field, replacing any earlier value.
     */
    public static void injectAppState(OviaVideoActivity instance, AppPreferences application) {
        instance.application = application;
    }

}
