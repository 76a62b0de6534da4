/*
 * Singleton view-model state and ViewModelMarker; equality depends only on type, so hashCode can
 * return one constant.
 */
package com.dordevan.healthplan.viewmodel;

import com.britezo.ovia.viewmodel.ViewModelMarker;
import com.britezo.ovia.viewmodel.ViewModelState;

public final class EnrollmentCodeWhatsThis implements ViewModelMarker, ViewModelState {
    /**
     * Callers use this instance, since the constructor is private.
     */
    public static final EnrollmentCodeWhatsThis INSTANCE = new EnrollmentCodeWhatsThis();

    private EnrollmentCodeWhatsThis() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EnrollmentCodeWhatsThis)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The fixed value keeps hashCode consistent with the type-only equals.
        return -606523125;
    }

    @Override
    public String toString() {
        return "EnrollmentCodeWhatsThis";
    }
}
