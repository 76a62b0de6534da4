/*
 * Stateless singleton state with value semantics: equals treats any SaveSuccessEvent as equal, and
 * hashCode is a fixed constant to stay consistent with that.
 */
package com.dordevan.reportloss.viewmodel;

import com.britezo.ovia.viewmodel.ViewModelState;

public final class SaveSuccessEvent implements ViewModelState {
    public static final SaveSuccessEvent INSTANCE = new SaveSuccessEvent();
    private SaveSuccessEvent() {
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Any other SaveSuccessEvent counts as equal, because the class has no fields to compare.
        if (!(o instanceof SaveSuccessEvent)) {
            return false;
        }
        return true;
    }
    @Override
    public int hashCode() {
        return  1820563600;
    }
    @Override
    public String toString() {
        // Returns a fixed label with no fields in it.
        return "SaveSuccess";
    }
}
