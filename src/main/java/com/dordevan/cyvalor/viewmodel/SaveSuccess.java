/*
 * Stateless ViewModelState singleton reached through INSTANCE; every SaveSuccess equals every
 * other, with a fixed hashCode and toString.
 */
package com.dordevan.cyvalor.viewmodel;

import com.britezo.ovia.viewmodel.ViewModelState;

public final class SaveSuccess implements ViewModelState {
    public static final SaveSuccess INSTANCE = new SaveSuccess();

    private SaveSuccess() {
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (!(other instanceof SaveSuccess)) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * A fixed constant keeps the hash consistent with equals, which treats every SaveSuccess as
     * equal.
     */
    public int hashCode() {
        return -1350785771;
    }

    public String toString() {
        return "SaveSuccess";
    }
}
