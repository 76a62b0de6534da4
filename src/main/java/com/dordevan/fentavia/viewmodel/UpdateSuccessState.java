/*
 * Stateless singleton for the state after a successful update. The private constructor leaves
 * instance as the only object built here, equals matches any object of this class, hashCode is a
 * fixed number to agree with it, and toString returns UpdateSuccess.
 */
package com.dordevan.fentavia.viewmodel;

import com.britezo.ovia.viewmodel.ViewModelState;

public final class UpdateSuccessState implements ViewModelState {

    public static final UpdateSuccessState instance = new UpdateSuccessState();

    private UpdateSuccessState() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UpdateSuccessState)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return -1678747850;
    }

    @Override
    public String toString() {
        return "UpdateSuccess";
    }
}
