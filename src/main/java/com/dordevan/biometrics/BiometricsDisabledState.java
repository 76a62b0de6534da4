/*
 * Singleton ViewModelState marking biometrics as disabled; the private constructor keeps INSTANCE
 * as the only value created here.
 */
package com.dordevan.biometrics;

import com.britezo.ovia.viewmodel.ViewModelState;

public final class BiometricsDisabledState implements ViewModelState {
    public static final BiometricsDisabledState INSTANCE = new BiometricsDisabledState();

    private BiometricsDisabledState() {}

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof BiometricsDisabledState)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A fixed hash stays consistent with equals, which treats every instance of this type as
        // equal.
        return -793169240;
    }

    @Override
    public String toString() {
        return "BiometricsDisabled";
    }
}
