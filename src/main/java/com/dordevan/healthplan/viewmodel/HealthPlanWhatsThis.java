/*
 * Singleton marker state: any HealthPlanWhatsThis equals any other, and all share one constant
 * hash and the class name as their string.
 */
package com.dordevan.healthplan.viewmodel;

import com.britezo.ovia.viewmodel.ViewModelMarker;
import com.britezo.ovia.viewmodel.ViewModelState;

public final class HealthPlanWhatsThis implements ViewModelMarker, ViewModelState {
    /**
     * Single shared instance; the private constructor prevents others from being made outside the
     * class.
     */
    public static final HealthPlanWhatsThis INSTANCE = new HealthPlanWhatsThis();

    private HealthPlanWhatsThis() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Null is not an instance, so equals(null) is false.
        if (!(obj instanceof HealthPlanWhatsThis)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return -1633569161;
    }

    @Override
    public String toString() {
        return "HealthPlanWhatsThis";
    }
}
