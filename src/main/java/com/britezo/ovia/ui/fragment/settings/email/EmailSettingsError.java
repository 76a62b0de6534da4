/*
 * Email-settings error events typed as both ViewModelEvent and BaseErrorType, with SaveError as
 * the one shown case, exposed as a singleton.
 */
package com.britezo.ovia.ui.fragment.settings.email;

import com.britezo.ovia.viewmodel.BaseErrorType;
import com.britezo.ovia.viewmodel.ViewModelEvent;

public interface EmailSettingsError extends ViewModelEvent, BaseErrorType {
    final class SaveError implements EmailSettingsError {
        public static final EmailSettingsError.SaveError INSTANCE = new EmailSettingsError.SaveError();

        /**
         * Private constructor leaves INSTANCE as the only SaveError created here.
         */
        private SaveError() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Equality depends only on type, so any two SaveError objects compare equal.
            if (!(o instanceof EmailSettingsError.SaveError)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A fixed hash agrees with equals, which treats every SaveError as equal.
            return 1049735036;
        }

        @Override
        public String toString() {
            return "SaveError";
        }
    }
}
