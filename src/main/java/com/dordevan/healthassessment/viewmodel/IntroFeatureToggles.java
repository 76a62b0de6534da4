/*
 * Feature flag whose isEnabled check returns true on every call.
 */
package com.dordevan.healthassessment.viewmodel;

public abstract class IntroFeatureToggles {
    public static boolean isEnabled() {
        return true;
    }
}
