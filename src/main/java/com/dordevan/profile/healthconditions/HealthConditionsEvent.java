/*
 * Events the health-conditions view model can emit; each one is also a base error type. SaveError
 * is a stateless singleton.
 */
package com.dordevan.profile.healthconditions;

import com.britezo.ovia.viewmodel.BaseErrorType;
import com.britezo.ovia.viewmodel.ViewModelEvent;

public interface HealthConditionsEvent extends ViewModelEvent, BaseErrorType {
    final class SaveError implements HealthConditionsEvent {
        public static final SaveError INSTANCE = new SaveError();

        private SaveError() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Any SaveError equals any other, so equality goes by type alone, and hashCode returns
            // one fixed constant to stay consistent with that.
            if (!(o instanceof SaveError)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 87344382;
        }

        @Override
        public String toString() {
            return "SaveError";
        }
    }
}
