/*
 * Reads the lossDate argument from the saved state and publishes it once, wrapped in a
 * LossDateState, as the page's content state.
 */
package com.dordevan.pregnancy.ui.fragment.reportloss

import androidx.lifecycle.SavedStateHandle
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.PageState
import config.AppConfiguration
import network.LossRestService
import state.LossDateState

class FinishLossViewModel(
    private val restService: LossRestService,
    private val config: AppConfiguration,
    savedStateHandle: SavedStateHandle
) : AbstractViewModel() {

    /**
     * A missing key yields an empty string, so the initial state is always built with a non-null
     * date.
     */
    private var lossDate: String = savedStateHandle.get<String>("lossDate") ?: ""

    init {
        _state.value = PageState.ContentState(
            LossDateState(lossDate)
        )
    }

}
