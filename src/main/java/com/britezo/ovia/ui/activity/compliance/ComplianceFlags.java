/*
 * Reports whether the compliance feature is on; it always returns true.
 */
package com.britezo.ovia.ui.activity.compliance;

public abstract class ComplianceFlags {
    public static boolean isEnabled() {
        return true;
    }
}
