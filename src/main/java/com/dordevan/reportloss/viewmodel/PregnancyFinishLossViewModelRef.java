/*
 * Holds a view model's fully qualified class name in a public, non-final static string.
 */
package com.dordevan.reportloss.viewmodel;

public abstract class PregnancyFinishLossViewModelRef {
    public static String className = "com.dordevan.reportloss.viewmodel.PregnancyFinishLossViewModel";
}
