/*
 * The generated component is cast to this to inject a PregnancyReportLossFragment.
 */
package com.dordevan.reportloss.ui;

public interface PregnancyReportLossFragmentInjector {
    void inject(PregnancyReportLossFragment pregnancyReportLossFragment);
}
