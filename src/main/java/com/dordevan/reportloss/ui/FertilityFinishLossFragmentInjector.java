/*
 * The generated component is cast to this to inject a FertilityFinishLossFragment.
 */
package com.dordevan.reportloss.ui;

public interface FertilityFinishLossFragmentInjector {
    void inject(FertilityFinishLossFragment fertilityFinishLossFragment);
}
