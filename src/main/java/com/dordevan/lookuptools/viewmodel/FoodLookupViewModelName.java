/*
 * Holds the same FoodLookupViewModel class name as FoodLookupViewModelAlias, as a static string.
 */
package com.dordevan.lookuptools.viewmodel;

public abstract class FoodLookupViewModelName {

    public static String className = "com.dordevan.lookuptools.viewmodel.FoodLookupViewModel";
}
