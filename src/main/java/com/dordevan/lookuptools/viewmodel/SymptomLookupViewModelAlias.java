/*
 * Holds the fully qualified SymptomLookupViewModel class name as a static string.
 */
package com.dordevan.lookuptools.viewmodel;

public abstract class SymptomLookupViewModelAlias {

    public static String className = "com.dordevan.lookuptools.viewmodel.SymptomLookupViewModel";
}
