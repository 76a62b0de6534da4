/*
 * Two load states for the view model, each a single shared instance behind a private constructor.
 * Equality is by class, so any two values of the same state compare equal, and a fixed hashCode
 * keeps hashing consistent with that.
 */
package com.britezo.fertility.ui.fragments;

import com.britezo.ovia.viewmodel.ViewModelState;

public interface LoadState extends ViewModelState {
    final class InitialLoadState implements LoadState {
        public static final LoadState.InitialLoadState INSTANCE = new LoadState.InitialLoadState();

        private InitialLoadState() {
        }

        public boolean equals(final Object obj) {
            if (this == obj) {
                return true;
            } else {
                // A type check rather than identity, so equality would still hold for a second
                // instance made outside the constructor.
                return obj instanceof LoadState.InitialLoadState;
            }
        }

        public int hashCode() {
            // Constant because all instances are equal; any fixed value satisfies the equals
            // contract.
            return 566603364;
        }

        public String toString() {
            return "InitialLoad";
        }
    }

    final class NoSuccessState implements LoadState {
        public static final LoadState.NoSuccessState INSTANCE = new LoadState.NoSuccessState();

        private NoSuccessState() {
        }

        public boolean equals(final Object obj) {
            if (this == obj) {
                return true;
            } else {
                return obj instanceof LoadState.NoSuccessState;
            }
        }

        public int hashCode() {
            return 1584045468;
        }

        public String toString() {
            return "NoSuccess";
        }
    }
}
