/*
 * Holds the ChartViewModel fully qualified class name as a plain, non-final static string.
 */
package com.britezo.fertility.ui.fragments.chart.viewmodel;

public abstract class ChartViewModelNameAlias {
    public static String CHART_VIEW_MODEL_CLASS_NAME = "com.britezo.fertility.ui.fragments.chart.viewmodel.ChartViewModel";
}
