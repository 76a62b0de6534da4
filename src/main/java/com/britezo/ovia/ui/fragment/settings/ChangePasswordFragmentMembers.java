/*
 * Static setters that write a rest service and an app-preferences object straight into a
 * ChangePasswordFragment's fields; each call overwrites the earlier value.
 */
package com.britezo.ovia.ui.fragment.settings;

import com.britezo.ovia.application.AppPreferences;
import com.britezo.ovia.network.OviaRestService;

public abstract class ChangePasswordFragmentMembers {
    public static void injectRestService(
            ChangePasswordFragment instance, OviaRestService restService) {
        instance.restService = restService;
    }

    public static void injectConfig(
            ChangePasswordFragment instance, AppPreferences config) {
        instance.config = config;
    }
}
