package com.britezo.ovia.ui.fragment.settings;

import android.content.Intent;

import kotlin.jvm.functions.Function1;

/**
 * Static setters for SettingsFragment; the first to fourth callbacks go to launchAppThemes,
 * launchDeleteAccount, launchDevicesAndApps and launchSecureAccess, so swapping calls rewires
 * those fields.
 */
public abstract class SettingsFragmentMembers {
    public static void injectIntent(SettingsFragment instance, Intent intent) {
        instance.profileIntent = intent;
    }

    public static void injectFirstCallback(SettingsFragment instance,
                                             Function1 callback) {
        instance.launchAppThemes = callback;
    }
    public static void injectSecondCallback(SettingsFragment instance,
                                           Function1 callback) {
        instance.launchDeleteAccount = callback;
    }
    public static void injectThirdCallback(SettingsFragment instance,
                                            Function1 callback) {
        instance.launchDevicesAndApps = callback;
    }
    public static void injectFourthCallback(SettingsFragment instance,
                                            Function1 callback) {
        instance.launchSecureAccess = callback;
    }
}
