/*
 * Stateless singleton state with value semantics: equals treats any ShowContentEvent as equal, and
 * hashCode is a fixed constant to stay consistent with that.
 */
package com.dordevan.welcome.ui;

import com.britezo.ovia.viewmodel.ViewModelState;

public final class ShowContentEvent implements ViewModelState {
    public static final ShowContentEvent INSTANCE = new ShowContentEvent();
    private ShowContentEvent() {
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Any other ShowContentEvent counts as equal, because the class has no fields to compare.
        if (!(o instanceof ShowContentEvent)) {
            return false;
        }
        return true;
    }
    @Override
    public int hashCode() {
        return -1382873303;
    }
    @Override
    public String toString() {
        // Returns a fixed label with no fields in it.
        return "ShowContent";
    }
}
