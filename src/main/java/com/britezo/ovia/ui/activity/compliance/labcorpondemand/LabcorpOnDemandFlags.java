/*
 * Reports whether the on-demand feature is on; it always returns true.
 */
package com.britezo.ovia.ui.activity.compliance.labcorpondemand;

public abstract class LabcorpOnDemandFlags {
    public static boolean isEnabled() {
        return true;
    }
}
