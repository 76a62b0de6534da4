/*
 * Stateless singleton for the initial view-model state. The private constructor leaves instance as
 * the only object built here, equality is by class, hashCode is a fixed number that matches it,
 * and toString returns Initial.
 */
package com.dordevan.fentavia.viewmodel;

import com.britezo.ovia.viewmodel.ViewModelState;

public final class InitialState implements ViewModelState {

    public static final InitialState instance = new InitialState();

    private InitialState() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof InitialState)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return -2139639680;
    }

    @Override
    public String toString() {
        return "Initial";
    }
}
