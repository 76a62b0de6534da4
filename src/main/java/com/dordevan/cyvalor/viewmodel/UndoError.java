/*
 * Stateless ViewModelState singleton reached through INSTANCE; every UndoError equals every other,
 * with a fixed hashCode and toString.
 */
package com.dordevan.cyvalor.viewmodel;

import com.britezo.ovia.viewmodel.ViewModelState;

public final class UndoError implements ViewModelState {
    public static final UndoError INSTANCE = new UndoError();

    private UndoError() {
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (!(other instanceof UndoError)) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * A fixed constant keeps the hash consistent with equals, which treats every UndoError as
     * equal.
     */
    public int hashCode() {
        return -1363229549;
    }

    public String toString() {
        return "UndoError";
    }
}
