/*
 * Singleton dialog state that is both ViewModelMarker and ViewModelState; all instances are equal
 * and share one hash.
 */
package com.dordevan.kickcounter.viewmodel;

import com.britezo.ovia.viewmodel.ViewModelMarker;
import com.britezo.ovia.viewmodel.ViewModelState;

public final class MaxKicksDialog implements ViewModelMarker, ViewModelState {
    /**
     * Shared instance; the constructor is private.
     */
    public static final MaxKicksDialog INSTANCE = new MaxKicksDialog();

    private MaxKicksDialog() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof rejects null and other classes, giving false.
        if (!(obj instanceof MaxKicksDialog)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return -51096072;
    }

    @Override
    public String toString() {
        return "MaxKicksDialog";
    }
}
