/*
 * Singleton view-model state, also a ViewModelMarker, whose instances all compare equal and share
 * one fixed hash code.
 */
package com.dordevan.healthplan.viewmodel;

import com.britezo.ovia.viewmodel.ViewModelMarker;
import com.britezo.ovia.viewmodel.ViewModelState;

public final class ConfirmationDialog implements ViewModelMarker, ViewModelState {
    /**
     * Shared instance; the private constructor blocks creation from outside the class.
     */
    public static final ConfirmationDialog INSTANCE = new ConfirmationDialog();

    private ConfirmationDialog() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Null fails instanceof, so it compares unequal.
        if (!(obj instanceof ConfirmationDialog)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 1028935358;
    }

    @Override
    public String toString() {
        return "ConfirmationDialog";
    }
}
