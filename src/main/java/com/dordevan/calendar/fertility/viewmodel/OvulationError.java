/*
 * Defines two error values a view model can emit as events, one named for adding and one for
 * removing an ovulation entry. Each is a stateless object with a private constructor and a single
 * INSTANCE, so callers compare against that INSTANCE. In both, equals is just a type check,
 * hashCode is a fixed constant and toString gives the simple class name.
 */
package com.dordevan.calendar.fertility.viewmodel;

import com.britezo.ovia.viewmodel.BaseErrorType;
import com.britezo.ovia.viewmodel.ViewModelEvent;

public interface OvulationError extends ViewModelEvent, BaseErrorType {

    /**
     * Error value for the add case; it is both a ViewModelEvent and a BaseErrorType through the
     * enclosing interface.
     */
    public static final class OvulationAddError implements OvulationError {

        public static final OvulationAddError INSTANCE = new OvulationAddError();

        private OvulationAddError() {
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof OvulationAddError)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return -203282562;
        }

        public String toString() {
            return "OvulationAddError";
        }
    }

    /**
     * Error value for the remove case, built the same way as OvulationAddError.
     */
    public static final class OvulationRemoveError implements OvulationError {

        public static final OvulationRemoveError INSTANCE = new OvulationRemoveError();

        private OvulationRemoveError() {
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof OvulationRemoveError)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return -826269971;
        }

        public String toString() {
            return "OvulationRemoveError";
        }
    }
}
