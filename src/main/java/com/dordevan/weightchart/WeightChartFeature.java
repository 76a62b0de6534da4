/*
 * Feature switch whose isEnabled check always returns true.
 */
package com.dordevan.weightchart;

public abstract class WeightChartFeature {
    public static boolean isEnabled() {
        return true;
    }
}
