/*
 * Singleton empty state for the cycle trends screen; the private constructor leaves INSTANCE as
 * the only instance.
 */
package com.britezo.fertility.ui.fragments.pelvotia;

import com.britezo.ovia.viewmodel.ViewModelState;

/**
 * Cycle trends screen empty state
 */
public final class EmptyCycles implements ViewModelState {

    public static final EmptyCycles INSTANCE = new EmptyCycles();

    private EmptyCycles() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Any EmptyCycles equals any other, so hashCode returns one fixed constant to stay
        // consistent with this.
        return obj instanceof EmptyCycles;
    }

    @Override
    public int hashCode() {
        return -508360221;
    }

    @Override
    public String toString() {
        return "EmptyCycles";
    }
}
