/*
 * Sealed pill-details states: Loaded wraps a PillUiModel, and UpdateSuccess is a singleton
 * carrying no data.
 */
package com.dordevan.fentavia.viewmodel

import com.dordevan.fentavia.model.PillUiModel
import com.britezo.ovia.viewmodel.ViewModelState

sealed interface PillDetailsState : ViewModelState {
    data class Loaded(val model: PillUiModel) : PillDetailsState

    data object UpdateSuccess : PillDetailsState
}
