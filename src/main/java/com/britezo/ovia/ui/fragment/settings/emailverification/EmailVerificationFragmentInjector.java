/*
 * Entry point through which a generated component injects an EmailVerificationFragment.
 */
package com.britezo.ovia.ui.fragment.settings.emailverification;

public interface EmailVerificationFragmentInjector {
    void inject(EmailVerificationFragment fragment);
}
