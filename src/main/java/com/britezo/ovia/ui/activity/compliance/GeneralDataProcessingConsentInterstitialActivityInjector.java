/*
 * Declares how the consent interstitial activity receives its injected dependencies.
 */
package com.britezo.ovia.ui.activity.compliance;

public interface GeneralDataProcessingConsentInterstitialActivityInjector {
    void inject(GeneralDataProcessingConsentInterstitialActivity activity);
}
