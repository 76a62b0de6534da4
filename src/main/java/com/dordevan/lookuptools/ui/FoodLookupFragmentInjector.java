/*
 * Contract a component fulfils to field-inject a FoodLookupFragment.
 */
package com.dordevan.lookuptools.ui;

public interface FoodLookupFragmentInjector {
  void injectFoodLookupFragment(FoodLookupFragment foodLookupFragment);
}
