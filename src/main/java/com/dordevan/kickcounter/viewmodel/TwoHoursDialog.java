/*
 * Singleton dialog state, marker and state at once, equal to any object of its own type.
 */
package com.dordevan.kickcounter.viewmodel;

import com.britezo.ovia.viewmodel.ViewModelMarker;
import com.britezo.ovia.viewmodel.ViewModelState;

public final class TwoHoursDialog implements ViewModelMarker, ViewModelState {
    /**
     * Shared instance; no other can be built outside the class.
     */
    public static final TwoHoursDialog INSTANCE = new TwoHoursDialog();

    private TwoHoursDialog() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TwoHoursDialog)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The fixed hash matches the type-only equality.
        return -1559548238;
    }

    @Override
    public String toString() {
        return "TwoHoursDialog";
    }
}
