/*
 * isEnabled always returns true; it takes no input and reads no state.
 */
package com.britezo.ovia.ui.activity;

public abstract class FeatureToggles {

    public static boolean isEnabled() {
        return true;
    }
}
