/*
 * Singleton kick-counter view-model state implementing only ViewModelState, with type-based
 * equality and a constant hash.
 */
package com.dordevan.kickcounter.viewmodel;

import com.britezo.ovia.viewmodel.ViewModelState;

public final class FetchSuccess implements ViewModelState {
    /**
     * Shared instance; the private constructor keeps outside code from making others.
     */
    public static final FetchSuccess INSTANCE = new FetchSuccess();

    private FetchSuccess() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FetchSuccess)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Constant, because all instances are equal.
        return -727981808;
    }

    @Override
    public String toString() {
        return "FetchSuccess";
    }
}
