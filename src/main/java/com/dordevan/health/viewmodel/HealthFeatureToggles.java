/*
 * Feature flag whose isEnabled check returns true on every call.
 */
package com.dordevan.health.viewmodel;

public abstract class HealthFeatureToggles {
    public static boolean isEnabled() {
        return true;
    }
}
