/*
 * Holds the same view model class name as the non-Alt reference, also non-final.
 */
package com.dordevan.reportloss.viewmodel;

public abstract class FertilityFinishLossViewModelRefAlt {
    public static String className = "com.dordevan.reportloss.viewmodel.FertilityFinishLossViewModel";
}
