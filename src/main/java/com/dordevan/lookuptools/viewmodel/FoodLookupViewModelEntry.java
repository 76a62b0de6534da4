/*
 * Stateless ViewModelState singleton; the private constructor makes INSTANCE the only instance.
 */
package com.dordevan.lookuptools.viewmodel;

import com.britezo.ovia.viewmodel.ViewModelState;

public final class FoodLookupViewModelEntry implements ViewModelState {
    public static final FoodLookupViewModelEntry INSTANCE = new FoodLookupViewModelEntry();

    private FoodLookupViewModelEntry() {

    }
}
