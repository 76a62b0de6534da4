/*
 * Feature flag whose isEnabled check returns true on every call.
 */
package com.dordevan.healthassessment.viewmodel;

public abstract class AssessmentFeatureToggles {
    public static boolean isEnabled() {
        return true;
    }
}
