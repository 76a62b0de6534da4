package com.britezo.ovia.ui.fragment.settings.pushnotifications;

/**
 * Holds the view model's name as a plain string, so renaming that class leaves this value stale.
 */
public abstract class PushNotificationsViewModelTags {

    // Fully qualified name of the push notifications view model.
    public static String CLASS_NAME = "com.britezo.ovia.ui.fragment.settings.pushnotifications.PushNotificationsViewModel";
}
