/*
 * Singleton view-model state that, unlike the dialog states, implements only ViewModelState and
 * not ViewModelMarker.
 */
package com.dordevan.healthplan.viewmodel;

import com.britezo.ovia.viewmodel.ViewModelState;

public final class LaunchHealthPlan implements ViewModelState {
    /**
     * Shared instance; equality is by type, so any instance matches it.
     */
    public static final LaunchHealthPlan INSTANCE = new LaunchHealthPlan();

    private LaunchHealthPlan() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LaunchHealthPlan)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The constant hash agrees with the type-only equals.
        return 821430489;
    }

    @Override
    public String toString() {
        return "LaunchHealthPlan";
    }
}
