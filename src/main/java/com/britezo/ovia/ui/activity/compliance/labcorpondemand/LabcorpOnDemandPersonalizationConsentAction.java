/*
 * Lists three actions for the personalization consent flow: Dismiss, ShowSettings and
 * ShowInterstitial. They extend ViewModelState, so each can be passed wherever that type is
 * expected. Each action is a singleton with a private constructor and an INSTANCE field. equals
 * matches any object of the same class, and hashCode returns a fixed constant per class, so equal
 * objects always share a hash.
 */
package com.britezo.ovia.ui.activity.compliance.labcorpondemand;

import com.britezo.ovia.viewmodel.ViewModelState;

public interface LabcorpOnDemandPersonalizationConsentAction extends ViewModelState {
    final class Dismiss implements LabcorpOnDemandPersonalizationConsentAction {
        public static final Dismiss INSTANCE = new Dismiss();

        private Dismiss() {
        }

        @Override
        public boolean equals(Object o) {
            // The identity check is a fast path; instanceof returns false for null, so
            // equals(null) is false without a separate check.
            return this == o || o instanceof Dismiss;
        }

        @Override
        public int hashCode() {
            return 832219269;
        }

        @Override
        public String toString() {
            return "Dismiss";
        }
    }

    final class ShowSettings implements LabcorpOnDemandPersonalizationConsentAction {
        public static final ShowSettings INSTANCE = new ShowSettings();

        private ShowSettings() {
        }

        @Override
        public boolean equals(Object o) {
            // Same pattern as Dismiss: one shared instance, equality by class, and a constant
            // hash.
            return this == o || o instanceof ShowSettings;
        }

        @Override
        public int hashCode() {
            return 1579498789;
        }

        @Override
        public String toString() {
            return "ShowSettings";
        }
    }

    final class ShowInterstitial implements LabcorpOnDemandPersonalizationConsentAction {
        public static final ShowInterstitial INSTANCE = new ShowInterstitial();

        private ShowInterstitial() {
        }

        @Override
        public boolean equals(Object o) {
            // Same pattern again; because each constant differs, the three actions never collide
            // in a hash set.
            return this == o || o instanceof ShowInterstitial;
        }

        @Override
        public int hashCode() {
            return 631346990;
        }

        @Override
        public String toString() {
            return "ShowInterstitial";
        }
    }
}
