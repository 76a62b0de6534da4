/*
 * Outcome of saving push notification settings, typed as both a view model event and an error
 * type; SaveError is its only shown case, held as a single instance.
 */
package com.britezo.ovia.ui.fragment.settings.pushnotifications;

import com.britezo.ovia.viewmodel.BaseErrorType;
import com.britezo.ovia.viewmodel.ViewModelEvent;

public interface PushNotificationsSaveResult extends ViewModelEvent, BaseErrorType {

    public static final class SaveError implements PushNotificationsSaveResult {

        public static final SaveError INSTANCE = new SaveError();

        private SaveError() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof SaveError)) return false;
            // Equality is by type, so every SaveError equals INSTANCE, and the fixed hashCode
            // stays consistent with that.
            return true;
        }

        @Override
        public String toString() {
            return "SaveError";
        }

        @Override
        public int hashCode() {
            return -552675218;
        }
    }
}
