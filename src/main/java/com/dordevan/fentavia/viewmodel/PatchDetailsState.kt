/*
 * Sealed patch-details states: Loaded holds the UI model, and UpdateSuccess is a singleton with no
 * data.
 */
package com.dordevan.fentavia.viewmodel

import com.dordevan.fentavia.model.PatchDetailsUiModel
import com.britezo.ovia.viewmodel.ViewModelState

sealed interface PatchDetailsState : ViewModelState {
    data class Loaded(val model: PatchDetailsUiModel) : PatchDetailsState

    data object UpdateSuccess : PatchDetailsState
}
