/*
 * Feature switch for push notification settings; isEnabled returns true on every call.
 */
package com.britezo.ovia.ui.fragment.settings.pushnotifications;

public abstract class PushNotificationsFeatures {
    public static boolean isEnabled() {
        return true;
    }
}
