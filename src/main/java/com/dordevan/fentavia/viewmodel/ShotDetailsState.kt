/*
 * Sealed shot-details states: Loaded wraps the UI model, and UpdateSuccess is a singleton carrying
 * no data.
 */
package com.dordevan.fentavia.viewmodel

import com.dordevan.fentavia.model.ShotDetailsUiModel
import com.britezo.ovia.viewmodel.ViewModelState

sealed interface ShotDetailsState : ViewModelState {
    data class Loaded(val model: ShotDetailsUiModel) : ShotDetailsState

    data object UpdateSuccess: ShotDetailsState
}
