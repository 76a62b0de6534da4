/*
 * Stateless marker object used as a view model state; the private constructor stops other code
 * from creating instances, so INSTANCE is the one shared value.
 */
package com.dordevan.contractiontimer.viewmodel;

import com.britezo.ovia.viewmodel.ViewModelState;

public final class ContractionTimerViewModelProvider
implements com.britezo.ovia.viewmodel.ViewModelMarker,
ViewModelState {
    public static final ContractionTimerViewModelProvider INSTANCE = new ContractionTimerViewModelProvider();

    private ContractionTimerViewModelProvider() {
    }
}
