/*
 * Stateless ViewModelState singleton reached through INSTANCE; every UndoSuccess equals every
 * other, with a fixed hashCode and toString.
 */
package com.dordevan.cyvalor.viewmodel;

import com.britezo.ovia.viewmodel.ViewModelState;

public final class UndoSuccess implements ViewModelState {
    public static final UndoSuccess INSTANCE = new UndoSuccess();

    private UndoSuccess() {
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (!(other instanceof UndoSuccess)) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * A fixed constant keeps the hash consistent with equals, which treats every UndoSuccess as
     * equal.
     */
    public int hashCode() {
        return -486753330;
    }

    public String toString() {
        return "UndoSuccess";
    }
}
