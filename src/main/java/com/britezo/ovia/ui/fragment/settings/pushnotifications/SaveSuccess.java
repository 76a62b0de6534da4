/*
 * View model state for a completed push notification settings save, held as the single INSTANCE.
 */
package com.britezo.ovia.ui.fragment.settings.pushnotifications;

import com.britezo.ovia.viewmodel.ViewModelState;

public final class SaveSuccess implements ViewModelState {

    public static final SaveSuccess INSTANCE = new SaveSuccess();

    private SaveSuccess() {
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SaveSuccess)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Every SaveSuccess compares equal, so a constant hash keeps hashCode consistent with
        // equals.
        return 281144730;
    }

    @Override
    public String toString() {
        return "SaveSuccess";
    }
}
