/*
 * The generated component is cast to this to inject a FertilityReportLossFragment.
 */
package com.dordevan.reportloss.ui;

public interface FertilityReportLossFragmentInjector {
    void inject(FertilityReportLossFragment fertilityReportLossFragment);
}
