/*
 * Singleton implementing both tag interfaces; NO_OP_INSTANCE is its only instance, and it compares
 * by identity.
 */
package com.britezo.ovia.viewmodel;

public final class NoOpViewModelState implements ViewModelMarker, ViewModelState {

    public static final NoOpViewModelState NO_OP_INSTANCE = new NoOpViewModelState();

    private NoOpViewModelState() {
    }
}
