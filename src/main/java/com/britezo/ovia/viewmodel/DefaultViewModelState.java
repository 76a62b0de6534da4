/*
 * Singleton state: the private constructor leaves DEFAULT_INSTANCE as the only instance. Any two
 * instances compare equal and share a fixed hash code, and toString gives "Default".
 */
package com.britezo.ovia.viewmodel;

public final class DefaultViewModelState implements ViewModelState {
    public static final DefaultViewModelState DEFAULT_INSTANCE = new DefaultViewModelState();

    private DefaultViewModelState() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DefaultViewModelState)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return -430109220;
    }

    @Override
    public String toString() {
        return "Default";
    }
}
