/*
 * Entry point through which the generated component injects a PushNotificationsFragment.
 */
package com.britezo.ovia.ui.fragment.settings.pushnotifications;

public interface PushNotificationsFragmentInjector {
    void inject(PushNotificationsFragment fragment);
}
