/*
 * Reports email verification as on; isEnabled always returns true.
 */
package com.britezo.ovia.ui.fragment.settings.emailverification;

public abstract class EmailVerificationFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
