/*
 * Starts the page in a content state that wraps the single ReportForm instance created with this
 * view model and held in formState.
 */
package com.dordevan.pregnancy.ui.fragment.reportloss

import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.PageState
import network.LossRestService
import state.ReportForm
import state.ReportLossState

internal class ReportLossViewModel(
    private val restService: LossRestService
) : AbstractViewModel() {

    private val formState = ReportForm()

    init {
        _state.value = PageState.ContentState(ReportLossState(formState))
    }
}
