/*
 * Stateless ViewModelState singleton reached through INSTANCE; every SaveError equals every other,
 * with a fixed hashCode and toString.
 */
package com.dordevan.cyvalor.viewmodel;

import com.britezo.ovia.viewmodel.ViewModelState;

public final class SaveError implements ViewModelState {
    public static final SaveError INSTANCE = new SaveError();

    private SaveError() {
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (!(other instanceof SaveError)) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * A fixed constant keeps the hash consistent with equals, which treats every SaveError as
     * equal.
     */
    public int hashCode() {
        return -421112934;
    }

    public String toString() {
        return "SaveError";
    }
}
