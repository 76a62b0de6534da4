/*
 * Holds the fully qualified class name of the consent interstitial view model as a mutable string.
 */
package com.britezo.ovia.ui.activity.compliance;

public abstract class GeneralDataProcessingConsentInterstitialViewModelKey {
    public static String className = "com.britezo.ovia.ui.activity.compliance.GeneralDataProcessingConsentInterstitialViewModel";
}
