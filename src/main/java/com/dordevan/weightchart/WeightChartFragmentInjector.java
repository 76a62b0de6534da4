/*
 * Contract that injectFragment expects the generated component to fulfil for a
 * WeightChartFragment.
 */
package com.dordevan.weightchart;

public interface WeightChartFragmentInjector {
    void inject(WeightChartFragment fragment);
}
