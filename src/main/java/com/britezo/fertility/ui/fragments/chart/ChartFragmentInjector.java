/*
 * Implemented by the Hilt component to supply a FertilityChartFragment's dependencies.
 */
package com.britezo.fertility.ui.fragments.chart;

public interface ChartFragmentInjector {
    void injectFragment(FertilityChartFragment fragment);
}
