/*
 * Holds a view model's fully qualified class name in a public, non-final static string.
 */
package com.dordevan.weightchart;

public abstract class ChartViewModelRef {
    public static String className = "com.dordevan.weightchart.ChartViewModel";
}
