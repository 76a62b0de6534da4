package com.dordevan.pregnancy.ui.fragment.birthreport

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.runtime.MutableState

/**
 * Shows the error summary and requests focus on it when the model has errors, and hides it
 * otherwise.
 */
internal class ErrorSummaryEffect(
    private val model: BirthReportModel,
    private val errorSummaryVisibleState: MutableTransitionState<Boolean>,
    private val errorSummaryFocusRequested: MutableState<Boolean>
) {
    suspend fun run() {
        if (model.hasErrors()) {
            // errorSummaryFocusRequested controls whether the focus should shift to the top error summary
            // section. Make sure the error summary section is showing while requesting focus
            errorSummaryVisibleState.targetState = true
            errorSummaryFocusRequested.value = true
        }
        else {
            // The focus request is left as it is here; only the summary is hidden.
            errorSummaryVisibleState.targetState = false
        }
    }
}
