/*
 * Static setters assign CoachingInboxFragment's remoteConfig and configuration fields directly, so
 * those fields must stay visible from this package; each call replaces any earlier value.
 */
package com.dordevan.coaching.ui.inbox;

import app.config.RemoteConfig;

import com.britezo.ovia.application.AppPreferences;

public abstract class CoachingInboxFragmentMembersInjector {
    public static void injectRemoteConfig(final CoachingInboxFragment coachingInboxFragment, final RemoteConfig remoteConfig) {
        coachingInboxFragment.remoteConfig = remoteConfig;
    }

    public static void injectConfiguration(final CoachingInboxFragment coachingInboxFragment, final AppPreferences appPreferences) {
        coachingInboxFragment.configuration = appPreferences;
    }
}
