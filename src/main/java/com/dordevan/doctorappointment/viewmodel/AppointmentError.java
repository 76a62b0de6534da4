/*
 * Two singleton error kinds for appointment operations, each a BaseErrorType reached through its
 * INSTANCE field.
 */
package com.dordevan.doctorappointment.viewmodel;

import com.britezo.ovia.viewmodel.BaseErrorType;

public interface AppointmentError extends BaseErrorType {

    final class DeleteError implements AppointmentError {

        /**
         * The private constructor leaves INSTANCE as the only object, yet equals still matches by
         * type.
         */
        public static final DeleteError INSTANCE = new DeleteError();

        private DeleteError() {
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof DeleteError)) return false;
            // Every DeleteError equals every other one, so the fixed hashCode keeps the
            // equals/hashCode contract.
            return true;
        }

        @Override
        public int hashCode() {
            return 733445906;
        }

        @Override
        public String toString() {
            return "DeleteError";
        }
    }

    final class SaveError implements AppointmentError {

        public static final SaveError INSTANCE = new SaveError();

        private SaveError() {
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof SaveError)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // A single constant, consistent with every SaveError being equal.
            return -2032382016;
        }

        @Override
        public String toString() {
            return "SaveError";
        }
    }
}
