/*
 * Gives each instance its own new ReportLossForm and publishes it at once as the loaded view
 * state.
 */
package com.dordevan.reportloss.viewmodel

import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.ProfileViewState
import lossform.ReportLossForm
import lossstate.ReportLossFormState

class ReportLossViewModel(
    private val restService: OviaRestService
) : AbstractViewModel() {

    /**
     * The form is held here so that the published state and this view model refer to the same form
     * instance.
     */
    private val form: ReportLossForm = ReportLossForm()

    init {
        viewState.value = ProfileViewState.Loaded(ReportLossFormState(form))
    }
}
