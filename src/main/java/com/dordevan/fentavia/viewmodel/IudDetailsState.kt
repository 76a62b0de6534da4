/*
 * Sealed Iud-details states: Loaded wraps the UI model, and UpdateSuccess is a singleton carrying
 * no data.
 */
package com.dordevan.fentavia.viewmodel

import com.dordevan.fentavia.model.IudDetailsUiModel
import com.britezo.ovia.viewmodel.ViewModelState

sealed interface IudDetailsState : ViewModelState {
    data class Loaded(val model: IudDetailsUiModel) : IudDetailsState

    data object UpdateSuccess : IudDetailsState
}
