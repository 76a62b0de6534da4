/*
 * Marker interface for UI events; LoadingOverlay is a stateless event with one shared instance.
 */
package com.dordevan.health.viewmodel;

import com.britezo.ovia.viewmodel.ViewModelMarker;

public interface HealthUiEvent extends ViewModelMarker {

    final class LoadingOverlay implements HealthUiEvent {
        /**
         * The private constructor leaves INSTANCE as the only instance, so callers use it directly
         * rather than creating new ones.
         */
        public static final LoadingOverlay INSTANCE = new LoadingOverlay();

        private LoadingOverlay() {}

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof LoadingOverlay)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // The hash is constant because every LoadingOverlay is equal to every other.
            return 1884091254;
        }

        @Override
        public String toString() {
            return "LoadingOverlay";
        }
    }
}
