/*
 * Feature gate for symptom lookup; isEnabled always returns true.
 */
package com.dordevan.lookuptools.viewmodel;

public abstract class SymptomLookupFeatureFlags {

    public static boolean isEnabled() {
        return true;
    }
}
