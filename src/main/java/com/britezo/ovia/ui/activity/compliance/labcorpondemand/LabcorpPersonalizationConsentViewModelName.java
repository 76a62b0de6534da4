/*
 * Holds the same fully qualified view model class name as the key class, also mutable.
 */
package com.britezo.ovia.ui.activity.compliance.labcorpondemand;

public abstract class LabcorpPersonalizationConsentViewModelName {
    public static String className = "com.britezo.ovia.ui.activity.compliance.labcorpondemand.LabcorpPersonalizationConsentViewModel";
}
