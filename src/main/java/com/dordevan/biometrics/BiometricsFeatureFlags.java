/*
 * Reports the feature as on unconditionally: isEnabled always returns true.
 */
package com.dordevan.biometrics;

public abstract class BiometricsFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
