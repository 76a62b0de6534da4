/*
 * Sealed implant-details states: Loaded carries the UI model, and UpdateSuccess is a singleton
 * with no data.
 */
package com.dordevan.fentavia.viewmodel

import com.dordevan.fentavia.model.ImplantDetailsUiModel
import com.britezo.ovia.viewmodel.ViewModelState

sealed interface ImplantDetailsState : ViewModelState {
    data class Loaded(val model: ImplantDetailsUiModel) : ImplantDetailsState

    data object UpdateSuccess : ImplantDetailsState
}
