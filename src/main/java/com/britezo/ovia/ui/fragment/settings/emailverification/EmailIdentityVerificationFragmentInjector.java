package com.britezo.ovia.ui.fragment.settings.emailverification;

/**
 * Members injection entry point for EmailIdentityVerificationFragment, taken from the component.
 */
public interface EmailIdentityVerificationFragmentInjector {
    void inject(EmailIdentityVerificationFragment fragment);
}
