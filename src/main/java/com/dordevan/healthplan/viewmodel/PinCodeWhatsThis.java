/*
 * Singleton marker state; all instances are equal, hash to one constant and print as the class
 * name.
 */
package com.dordevan.healthplan.viewmodel;

import com.britezo.ovia.viewmodel.ViewModelMarker;
import com.britezo.ovia.viewmodel.ViewModelState;

public final class PinCodeWhatsThis implements ViewModelMarker, ViewModelState {
    /**
     * Shared instance, reachable only here because the constructor is private.
     */
    public static final PinCodeWhatsThis INSTANCE = new PinCodeWhatsThis();

    private PinCodeWhatsThis() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Other types and null are unequal.
        if (!(obj instanceof PinCodeWhatsThis)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 1678699932;
    }

    @Override
    public String toString() {
        return "PinCodeWhatsThis";
    }
}
