package com.miui.referrer.api;

/**
 * Stand-in for the GetApps store's install-referrer API (served by no registry here): the listener the
 * attribution SDK hands to {@link GetAppsReferrerClient#startConnection}.
 */
public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
