/*
 * Singleton that is both a ViewModelMarker and a ViewModelState; the private constructor makes
 * INSTANCE the only instance.
 */
package com.dordevan.lookuptools.viewmodel;

import com.britezo.ovia.viewmodel.ViewModelMarker;
import com.britezo.ovia.viewmodel.ViewModelState;

public final class SymptomLookupViewModelKey implements ViewModelMarker, ViewModelState {
    public static final SymptomLookupViewModelKey INSTANCE = new SymptomLookupViewModelKey();

    private SymptomLookupViewModelKey() {

    }
}
