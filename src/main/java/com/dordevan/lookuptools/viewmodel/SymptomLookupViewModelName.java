/*
 * Holds the same SymptomLookupViewModel class name as SymptomLookupViewModelAlias, as a static
 * string.
 */
package com.dordevan.lookuptools.viewmodel;

public abstract class SymptomLookupViewModelName {

    public static String className = "com.dordevan.lookuptools.viewmodel.SymptomLookupViewModel";
}
