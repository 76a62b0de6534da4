/*
 * Holds the fully qualified FoodLookupViewModel class name as a static string.
 */
package com.dordevan.lookuptools.viewmodel;

public abstract class FoodLookupViewModelAlias {

    public static String className = "com.dordevan.lookuptools.viewmodel.FoodLookupViewModel";
}
