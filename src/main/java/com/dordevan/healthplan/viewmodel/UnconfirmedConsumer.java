/*
 * Singleton view-model state, not a ViewModelMarker, with equality by type and a fixed hash code.
 */
package com.dordevan.healthplan.viewmodel;

import com.britezo.ovia.viewmodel.ViewModelState;

public final class UnconfirmedConsumer implements ViewModelState {
    /**
     * Callers share this instance because the constructor is private.
     */
    public static final UnconfirmedConsumer INSTANCE = new UnconfirmedConsumer();

    private UnconfirmedConsumer() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Null and other types fall through to false.
        if (!(obj instanceof UnconfirmedConsumer)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return -1071498693;
    }

    @Override
    public String toString() {
        return "UnconfirmedConsumer";
    }
}
