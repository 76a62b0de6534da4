/*
 * Holds the fully qualified class name of the personalization consent view model as a mutable
 * string.
 */
package com.britezo.ovia.ui.activity.compliance.labcorpondemand;

public abstract class LabcorpPersonalizationConsentViewModelKey {
    public static String className = "com.britezo.ovia.ui.activity.compliance.labcorpondemand.LabcorpPersonalizationConsentViewModel";
}
