/*
 * Integer attribute identifiers for chart style, color and label, held as compile-time constants.
 */
package com.dordevan.weightchart;

public abstract class WeightChartAttrs {
    public static final int chartStyleAttr = 2130969128;
    public static final int chartColorAttr = 2130969131;
    public static final int chartLabelAttr = 2130969153;
}
