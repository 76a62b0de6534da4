/*
 * Collects the R.id values of the weight chart layout's views under short names; each constant
 * must name a view present in that layout, or a lookup by this id finds no view.
 */
package com.dordevan.weightchart;

import com.britezo.fertility.R;

/**
 * View IDs of the weight chart layout, read by WeightChartBinding.
 */
public abstract class WeightChartViewIds {
    public static final int layoutContainer = R.id.layout_container;
    public static final int weightChart = R.id.weight_chart_view;
    public static final int emptyContentView = R.id.empty_content_holder;
    public static final int titleText = R.id.title_text;
    public static final int content = R.id.content;
    public static final int chartSwitcher = R.id.chart_switcher;
    public static final int tabLayout = R.id.tab_layout;
    public static final int secondaryChart = R.id.secondary_chart;
}
