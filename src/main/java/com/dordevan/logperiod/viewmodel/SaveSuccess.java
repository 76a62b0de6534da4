/*
 * Singleton log-period state implementing only ViewModelState; equality is by type and the hash is
 * a fixed constant.
 */
package com.dordevan.logperiod.viewmodel;

import com.britezo.ovia.viewmodel.ViewModelState;

public final class SaveSuccess implements ViewModelState {
    /**
     * Shared instance; the private constructor prevents creation from outside.
     */
    public static final SaveSuccess INSTANCE = new SaveSuccess();

    private SaveSuccess() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Null fails instanceof and yields false.
        if (!(obj instanceof SaveSuccess)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return -152727135;
    }

    @Override
    public String toString() {
        return "SaveSuccess";
    }
}
