/*
 * Stateless singleton state with value semantics: equals treats any AppModeUpdatedEvent as equal,
 * and hashCode is a fixed constant to stay consistent with that.
 */
package com.dordevan.welcome.ui;

import com.britezo.ovia.viewmodel.ViewModelState;

public final class AppModeUpdatedEvent implements ViewModelState {
    public static final AppModeUpdatedEvent INSTANCE = new AppModeUpdatedEvent();
    private AppModeUpdatedEvent() {
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Any other AppModeUpdatedEvent counts as equal, because the class has no fields to
        // compare.
        if (!(o instanceof AppModeUpdatedEvent)) {
            return false;
        }
        return true;
    }
    @Override
    public int hashCode() {
        return  -695271126;
    }
    @Override
    public String toString() {
        // Returns a fixed label with no fields in it.
        return "AppModeUpdated";
    }
}
