/*
 * Holds the CycleSummaryViewModel fully qualified class name as a plain, non-final static string.
 */
package com.britezo.fertility.ui.fragments.cyclesummary;

public abstract class CycleSummaryNameAlias {
    public static String CYCLE_SUMMARY_VIEW_MODEL_CLASS_NAME = "com.britezo.fertility.ui.fragments.cyclesummary.CycleSummaryViewModel";
}
