/*
 * Interface for a component that injects an EmailVerificationInterstitialActivity through its
 * single method.
 */
package com.britezo.ovia.ui.activity;

public interface EmailVerificationInterstitialInjector {

    void inject(EmailVerificationInterstitialActivity instance);

}
