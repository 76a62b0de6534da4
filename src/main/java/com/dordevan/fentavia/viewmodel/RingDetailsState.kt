/*
 * Sealed ring-details states: Loaded holds the UI model, and UpdateSuccess is a singleton with no
 * data.
 */
package com.dordevan.fentavia.viewmodel

import com.dordevan.fentavia.model.RingDetailsUiModel
import com.britezo.ovia.viewmodel.ViewModelState

sealed interface RingDetailsState : ViewModelState {
    data class Loaded(val model: RingDetailsUiModel) : RingDetailsState

    data object UpdateSuccess : RingDetailsState
}
