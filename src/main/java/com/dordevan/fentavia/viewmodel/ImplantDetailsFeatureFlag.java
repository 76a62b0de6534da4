/*
 * Reports implant details as enabled; isEnabled always returns true.
 */
package com.dordevan.fentavia.viewmodel;

public abstract class ImplantDetailsFeatureFlag {
    public static boolean isEnabled() {
        return true;
    }
}
