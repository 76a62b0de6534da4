/*
 * The view-model state that biometrics are enabled, shared as INSTANCE since the constructor is
 * private.
 */
package com.dordevan.biometrics;

import com.britezo.ovia.viewmodel.ViewModelState;

public final class BiometricsEnabledState implements ViewModelState {
    public static final BiometricsEnabledState INSTANCE = new BiometricsEnabledState();

    private BiometricsEnabledState() {}

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof BiometricsEnabledState)) {
            return false;
        }
        // Any other BiometricsEnabledState is equal, as the type holds no fields; hashCode is
        // constant to match.
        return true;
    }

    @Override
    public int hashCode() {
        return -1447614381;
    }

    @Override
    public String toString() {
        return "BiometricsEnabled";
    }
}
