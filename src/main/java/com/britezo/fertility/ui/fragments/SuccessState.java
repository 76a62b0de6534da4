package com.britezo.fertility.ui.fragments;

import com.britezo.ovia.viewmodel.ViewModelMarker;

/**
 * Marker with one singleton value; equality goes by type.
 */
public interface SuccessState extends ViewModelMarker {
    final class YesSuccessState implements SuccessState {
        public static final SuccessState.YesSuccessState INSTANCE = new SuccessState.YesSuccessState();

        private YesSuccessState() {
        }

        /**
         * Any YesSuccessState equals INSTANCE, and the constant hashCode matches that.
         */
        public boolean equals(final Object obj) {
            if (this == obj) {
                return true;
            } else {
                return obj instanceof SuccessState.YesSuccessState;
            }
        }

        public int hashCode() {
            return 442670288;
        }

        public String toString() {
            return "YesSuccess";
        }
    }
}
