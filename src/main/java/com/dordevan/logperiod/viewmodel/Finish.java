/*
 * Singleton log-period view-model state, implementing only ViewModelState, equal to any instance
 * of its own type.
 */
package com.dordevan.logperiod.viewmodel;

import com.britezo.ovia.viewmodel.ViewModelState;

public final class Finish implements ViewModelState {
    /**
     * Shared instance, since the constructor is private.
     */
    public static final Finish INSTANCE = new Finish();

    private Finish() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Finish)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The constant hash agrees with equals.
        return 590142936;
    }

    @Override
    public String toString() {
        return "Finish";
    }
}
