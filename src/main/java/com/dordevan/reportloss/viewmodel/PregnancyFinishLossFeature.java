/*
 * Feature switch whose isEnabled check always returns true.
 */
package com.dordevan.reportloss.viewmodel;

public abstract class PregnancyFinishLossFeature {
    public static boolean isEnabled() {
        return true;
    }
}
