/*
 * Renders the top error summary as a lazy list item and keeps its visibility and focus in line
 * with the model's error state. Each time hasErrors flips, a launched effect runs
 * ErrorSummaryEffect. With errors, that effect shows the summary and requests focus. Without
 * errors, it hides the summary. The text comes from summaryErrors. The focus and visibility states
 * are shared with the ErrorSummary view.
 */
package com.dordevan.pregnancy.ui.fragment.birthreport

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.ErrorSummary

internal class ErrorSummaryItem(
    private val model: BirthReportModel,
    private val errorSummaryFocusRequested: MutableState<Boolean>,
    private val errorSummaryVisibleState: MutableTransitionState<Boolean>,
    private val summaryErrors: MutableState<List<String>>
) {
    @Composable
    fun LazyItemScope.renderErrorSummary() {
        // Keyed on the hasErrors boolean, the effect restarts only when that value changes. It
        // does not restart on each recomposition or when the error list alone changes.
        LaunchedEffect(model.hasErrors()) {
            ErrorSummaryEffect(model, errorSummaryVisibleState, errorSummaryFocusRequested).run()
        }
        // SUMMARY ERROR
        val errorListString = summaryErrors.value
        // Uses theme horizontal padding on both sides, no top padding and section spacing below.
        ErrorSummary(
            errorListString,
            errorSummaryFocusRequested, // Pass the shared focusRequested state
            errorSummaryVisibleState,
            Modifier.padding(
                start = ThemeDimens.horizontalPadding, end = ThemeDimens.horizontalPadding,
                top = 0.dp,
                bottom = ThemeDimens.sectionSpacing
            )
        )
    }
}
