/*
 * Holds the same view model class name as the non-Alt reference, also non-final.
 */
package com.dordevan.weightchart;

public abstract class ChartViewModelRefAlt {
    public static String className = "com.dordevan.weightchart.ChartViewModel";
}
