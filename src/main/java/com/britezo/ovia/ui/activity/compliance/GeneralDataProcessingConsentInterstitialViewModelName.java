/*
 * Holds the same fully qualified view model class name as the key class, also mutable.
 */
package com.britezo.ovia.ui.activity.compliance;

public abstract class GeneralDataProcessingConsentInterstitialViewModelName {
    public static String className = "com.britezo.ovia.ui.activity.compliance.GeneralDataProcessingConsentInterstitialViewModel";
}
