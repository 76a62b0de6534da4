/*
 * Static setters that assign one Intent and four raw Function1 callbacks directly onto a
 * SettingsFragment's fields, one field per method, with no checks on the values.
 */
package com.britezo.ovia.ui.fragment.settings;

import android.content.Intent;

import kotlin.jvm.functions.Function1;

/**
 * Static setters for SettingsFragment; the four callbacks go to launchAppThemes,
 * launchDeleteAccount, launchDevicesAndApps and launchSecureAccess, so swapping calls rewires
 * those fields.
 */
public abstract class SettingsFragmentMembers {
    /**
     * Overwrites any earlier profile intent; a null instance throws NullPointerException.
     */
    public static void injectProfileIntent(SettingsFragment instance, Intent intent) {
        instance.profileIntent = intent;
    }

    /**
     * Function1 is raw here, so the callback's argument and result types are not checked when it
     * is assigned.
     */
    public static void injectLaunchAppThemes(SettingsFragment instance,
                                             Function1 callback) {
        instance.launchAppThemes = callback;
    }
    public static void injectLaunchDeleteAccount(SettingsFragment instance,
                                           Function1 callback) {
        instance.launchDeleteAccount = callback;
    }
    public static void injectLaunchDevicesAndApps(SettingsFragment instance,
                                            Function1 callback) {
        instance.launchDevicesAndApps = callback;
    }
    public static void injectLaunchSecureAccess(SettingsFragment instance,
                                            Function1 callback) {
        instance.launchSecureAccess = callback;
    }
}
