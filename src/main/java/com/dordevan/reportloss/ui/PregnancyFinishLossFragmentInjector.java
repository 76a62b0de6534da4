/*
 * The generated component is cast to this to inject a PregnancyFinishLossFragment.
 */
package com.dordevan.reportloss.ui;

public interface PregnancyFinishLossFragmentInjector {
    void inject(PregnancyFinishLossFragment pregnancyFinishLossFragment);
}
