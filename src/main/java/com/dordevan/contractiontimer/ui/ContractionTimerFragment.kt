/*
 * Shows the contraction timer screen and its ten-minute dialog from two flows on one
 * fragment-scoped view model: `uiState` drives the main list and `progress` drives the dialog. The
 * list has a header, start button, intensity buttons, reset/save bar and a progress row, followed
 * by today's entries and then the history groups. Every button, dialog action and delete forwards
 * to the view model. The timer is restored in `onStart` and persisted in `onStop`.
 */
package com.dordevan.contractiontimer.ui

import android.os.Bundle
import android.view.View
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import coverage.ErrorScreen
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.AlertDialog
import com.dordevan.branding.theme.views.LinearProgressIndicator
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.ResetSaveButtons
import com.dordevan.contractiontimer.R
import com.dordevan.contractiontimer.data.model.ContractionTimerState
import com.dordevan.contractiontimer.viewmodel.ContractionTimerViewModel
import com.dordevan.contractiontimer.viewmodel.ContractionTimerViewState
import com.dordevan.contractiontimer.viewmodel.TenMinutesElapsedEvent
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.utils.error.ErrorUtils

class ContractionTimerFragment : ContractionTimerFragmentBase() {

    /**
     * `viewModels` ties this instance to the fragment, so the screen, dialog and lifecycle
     * callbacks all act on the same state.
     */
    private val viewModel by viewModels<ContractionTimerViewModel>()
    override fun getScreenName() = "ContractionTimerFragment"

    @Composable
    override fun ComposableContent() {
        ContractionTimerScreen()
        Dialogs()
    }

    @Composable
    private fun ContractionTimerScreen() {
        // `collectAsState` recomposes this block whenever `uiState` emits a new value.
        val viewStateState = viewModel.uiState.collectAsState()
        when (val state = viewStateState.value) {
            is UiState.Success<*> -> {
                val viewState = state.data
                // `Success` carries untyped data, so a payload that is not a
                // `ContractionTimerViewState` renders nothing at all.
                if (viewState is ContractionTimerViewState) {
                    Content(state = viewState.state)
                }
            }

            is UiState.Error -> {
                val errorModel = ErrorUtils.createErrorContent(LocalContext.current)
                // Retry calls `loadData`, and the screen switches away from this error view when
                // `uiState` emits its next state.
                ErrorScreen(errorModel, onAction = { viewModel.loadData() })
            }

            // `Empty` and `Loading` both show the same spinner, so an empty state never shows an
            // empty list.
            UiState.Empty, UiState.Loading -> {
                ProgressIndicator()
            }
        }
    }

    @Composable
    private fun Dialogs() {
        val viewEvent = viewModel.progress.collectAsState()
        val event = viewEvent.value
        // Only a `ShowContentEvent` whose type is `TenMinutesElapsedEvent` shows the dialog. It
        // stays composed for as long as `progress` holds that event, and every other event renders
        // nothing.
        when (event) {
            is ViewEvent.ShowContentEvent<*> -> {
                val content = event.type
                if (content is TenMinutesElapsedEvent) {
                    TenMinutesElapsedDialog()
                }
            }
            else -> {
            }
        }
    }

    @Composable
    private fun TenMinutesElapsedDialog() {
        // Confirm calls `finishContraction`, the same call as the Save button. Dismissing calls
        // `resetProgress` instead.
        AlertDialog(
            heading = stringResource(R.string.contraction_timer_dialog_title),
            title = stringResource(R.string.contraction_timer_dialog_description),
            confirmText = stringResource(R.string.contraction_timer_dialog_yes_btn),
            onConfirm = { viewModel.finishContraction() },
            onDismissRequest = { viewModel.resetProgress() }
        )
    }

    override fun onStart() {
        super.onStart()
        // Restoring here and persisting in `onStop` pairs the two calls, so timer state saved when
        // the fragment stops is read back when it starts again.
        viewModel.restoreTimer()
    }

    override fun onStop() {
        super.onStop()
        viewModel.persistTimer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.setTitle(R.string.contraction_timer_title)
    }

    @Composable
    private fun Content(state: ContractionTimerState) {
        LazyColumn(
            modifier = Modifier
                .fillMaxHeight()
                .background(color = ThemeColors.color15),
            contentPadding = WindowInsets.safeDrawing.asPaddingValues()
        ) {
            item {
                ContractionHeaderText()
            }

            item {
                ContractionStartButtonElapsedTime(
                    contraction = state.currentContraction,
                    startTimer = { viewModel.startContraction() }
                )
            }

            item {
                // The intensity buttons stay disabled until the current contraction has a
                // duration. The selection shows whatever intensity the contraction already holds.
                val intensity = state.currentContraction.getIntensity()
                ContractionIntensityButtons(
                    enabled = state.currentContraction.isDurationSet(),
                    selected = intensity,
                    onIntensityClicked = { viewModel.setIntensity(it) }
                )
            }

            item {
                // The bar colour animates to `color93` once a duration is set and back to
                // `color13` otherwise. The same flag enables the buttons, so colour and enabled
                // state change together.
                val resetSaveBtnColor by animateColorAsState(
                    targetValue = when (state.currentContraction.isDurationSet()) {
                        true -> ThemeColors.color93
                        else -> ThemeColors.color13
                    },
                    label = "button-color"
                )
                ResetSaveButtons(
                    actionBarColor = resetSaveBtnColor,
                    enableButtons = state.currentContraction.isDurationSet(),
                    onResetClicked = { viewModel.resetTimer() },
                    onSaveClicked = { viewModel.finishContraction() }
                )
            }
            item {
                // While the timer is running, a linear progress bar and a `dp6` spacer appear.
                // When it is not running, only a `dp9` spacer is shown.
                if (state.isRunning) {
                    LinearProgressIndicator()
                    Spacer(modifier = Modifier.height(ThemeDimens.dp6))
                } else {
                    Spacer(modifier = Modifier.height(ThemeDimens.dp9))
                }
            }
            // The today header and its rows appear only when `hasEntriesToday` is true. Each row
            // deletes its own entry.
            if (state.hasEntriesToday) {
                item {
                    ContractionTodayHeader()
                }
                val entries = state.entriesToday
                items(entries) { entry ->
                    ContractionEntry(
                        contraction = entry,
                        onDeleteClicked = { viewModel.deleteContraction(entry) }
                    )
                }
            }
            if (state.hasHistory) {
                item {
                    // The flag tells the history header whether the today section above it is
                    // absent.
                    ContractionHistoryHeader(noContractions = !state.hasEntriesToday)
                }
                val history = state.entriesHistory
                // Each element of `entriesHistory` is a list of entries that becomes its own
                // group: a date header item followed by one item per entry.
                for (entries in history) {
                    item {
                        // `lastOrNull` guards against an empty group. Such a group gets no header
                        // and, through `items`, no rows. A non-empty group takes its header date
                        // from its last entry.
                        val lastEntry = entries.lastOrNull()
                        if (lastEntry != null) {
                            ContractionDayHeader(date = lastEntry.date)
                            GrayDivider()
                        }
                    }
                    items(entries) { entry ->
                        ContractionEntry(
                            contraction = entry,
                            onDeleteClicked = { viewModel.deleteContraction(entry) }
                        )
                    }
                }
            }
        }
    }

    companion object
}
