/*
 * Static setters that write an AppInfoFragment's applicationInfo and config fields directly, so an
 * injector can fill them without constructor parameters.
 */
package com.britezo.ovia.ui.fragment;

import com.britezo.ovia.application.AppPreferences;
import com.britezo.ovia.model.ApplicationInfo;

public abstract class AppInfoFieldInjector {

    public static void injectApplicationInfo(AppInfoFragment instance, ApplicationInfo applicationInfo) {
        instance.applicationInfo = applicationInfo;
    }

    public static void injectConfig(AppInfoFragment instance, AppPreferences config) {
        instance.config = config;
    }
}
