/*
 * Defines two states the consent interstitial view model can report: Success and ShowContent. Each
 * is a singleton with a private constructor, reached through INSTANCE. equals accepts any instance
 * of the same class, so comparisons hold by type. hashCode returns a fixed constant per class,
 * which keeps equal objects on the same hash.
 */
package com.britezo.ovia.ui.activity.compliance;

import com.britezo.ovia.viewmodel.ViewModelState;

public interface GeneralDataProcessingConsentInterstitialState extends ViewModelState {
    final class Success implements GeneralDataProcessingConsentInterstitialState {
        public static final Success INSTANCE = new Success();

        private Success() {
        }

        @Override
        public boolean equals(Object o) {
            return this == o || o instanceof Success;
        }

        @Override
        public int hashCode() {
            return -1628140467;
        }

        @Override
        public String toString() {
            return "Success";
        }
    }

    final class ShowContent implements GeneralDataProcessingConsentInterstitialState {
        public static final ShowContent INSTANCE = new ShowContent();

        private ShowContent() {
        }

        @Override
        public boolean equals(Object o) {
            return this == o || o instanceof ShowContent;
        }

        @Override
        public int hashCode() {
            return 1504059910;
        }

        @Override
        public String toString() {
            return "ShowContent";
        }
    }
}
