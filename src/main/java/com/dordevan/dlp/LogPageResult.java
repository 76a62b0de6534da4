/*
 * Defines the log page's result events, which also count as error types; SaveError is a singleton
 * case whose equals compares by type, not identity, so any SaveError equals any other.
 */
package com.dordevan.dlp;

import com.britezo.ovia.viewmodel.BaseErrorType;
import com.britezo.ovia.viewmodel.ViewModelEvent;

public interface LogPageResult extends ViewModelEvent, BaseErrorType {

    public final class SaveError implements LogPageResult {
        public static final SaveError INSTANCE = new SaveError();

        private SaveError() {
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                return obj instanceof SaveError;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A fixed constant keeps the hash the same for all SaveError values, matching equals.
            return 501610266;
        }

        @Override
        public String toString() {
            return "SaveError";
        }
    }
}
