/*
 * Feature switch whose isEnabled check always returns true.
 */
package com.dordevan.welcome.ui;

public abstract class WelcomeUiFeature {
    public static boolean isEnabled() {
        return true;
    }
}
