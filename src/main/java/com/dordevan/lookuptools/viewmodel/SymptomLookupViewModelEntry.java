/*
 * Stateless ViewModelState singleton; its private constructor leaves INSTANCE as the only
 * instance.
 */
package com.dordevan.lookuptools.viewmodel;

import com.britezo.ovia.viewmodel.ViewModelState;

public final class SymptomLookupViewModelEntry implements ViewModelState {
    public static final SymptomLookupViewModelEntry INSTANCE = new SymptomLookupViewModelEntry();

    private SymptomLookupViewModelEntry() {

    }
}
