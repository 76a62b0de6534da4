/*
 * Reads the loss date from saved state and, during construction, publishes a loaded view state
 * that carries it.
 */
package com.dordevan.reportloss.viewmodel

import androidx.lifecycle.SavedStateHandle
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.ProfileViewState
import lossconfig.DeletionConfig
import lossstate.FinishLossState

class FinishLossViewModel(
    private val restService: OviaRestService,
    private val config: DeletionConfig,
    savedStateHandle: SavedStateHandle
) : AbstractViewModel() {

    /**
     * If the key is missing, the date is an empty string, never null.
     */
    private var lossDate: String = savedStateHandle.get<String>("lossDate") ?: ""

    init {
        viewState.value = ProfileViewState.Loaded(FinishLossState(lossDate))
    }
}
