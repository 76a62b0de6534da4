/*
 * Closed set of two confirmation actions, each a stateless singleton reached through its instance
 * field. The private constructors leave instance as the only object either class builds. equals
 * accepts any object of the same class and hashCode returns a fixed number, so the two stay
 * consistent.
 */
package com.dordevan.fentavia.viewmodel;

import com.britezo.ovia.viewmodel.ViewModelMarker;

public interface ConfirmationAction extends ViewModelMarker {

    public static final class StartNewConfirmation implements ConfirmationAction {

        public static final StartNewConfirmation instance = new StartNewConfirmation();

        private StartNewConfirmation() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof StartNewConfirmation)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A fixed value keeps the hash equal for any two objects that equals accepts.
            return -220680043;
        }

        @Override
        public String toString() {
            return "StartNewConfirmation";
        }
    }

    public static final class StopConfirmation implements ConfirmationAction {

        public static final StopConfirmation instance = new StopConfirmation();

        private StopConfirmation() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof StopConfirmation)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A fixed value, as in StartNewConfirmation, keeps the hash consistent with equals.
            return 1064249785;
        }

        @Override
        public String toString() {
            return "StopConfirmation";
        }
    }
}
