/*
 * Integer layout resource identifiers for the chart body, header and footer, held as compile-time
 * constants.
 */
package com.dordevan.weightchart;

public abstract class WeightChartResourceIds {
    public static final int chartLayout = 2131558725;
    public static final int chartHeaderLayout = 2131558726;
    public static final int chartFooterLayout = 2131558727;
}
