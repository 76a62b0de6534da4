/*
 * Singleton that is both a ViewModelMarker and a ViewModelState; the private constructor makes
 * INSTANCE the only instance.
 */
package com.dordevan.lookuptools.viewmodel;

import com.britezo.ovia.viewmodel.ViewModelMarker;
import com.britezo.ovia.viewmodel.ViewModelState;

public final class FoodLookupViewModelKey implements ViewModelMarker, ViewModelState {
    public static final FoodLookupViewModelKey INSTANCE = new FoodLookupViewModelKey();

    private FoodLookupViewModelKey() {

    }
}
