/*
 * Shows or hides an error summary depending on whether the UI model has errors. When it is shown,
 * it also requests focus and scrolls into view.
 */
package com.dordevan.wallet

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.MutableState
import ui.UiModel

internal suspend fun showErrorSummary(
    uiModel: UiModel,
    errorSummaryVisibleState: MutableTransitionState<Boolean>,
    errorSummaryFocusRequested: MutableState<Boolean>,
    bringIntoViewRequester: BringIntoViewRequester,
) {
    if (uiModel.hasErrors()) {
        errorSummaryVisibleState.targetState = true
        errorSummaryFocusRequested.value = true
        // Suspends until the scroll request completes, and both flags are already set by then.
        bringIntoViewRequester.bringIntoView()
    } else {
        errorSummaryVisibleState.targetState = false
    }
}
