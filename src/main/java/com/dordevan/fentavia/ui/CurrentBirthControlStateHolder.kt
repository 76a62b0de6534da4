/*
 * Renders the current birth-control flow from two view model streams: state decides the main
 * content and progress decides which confirmation dialog, if any, sits on top. A success with the
 * initial state shows the current method screen, or navigates to method selection when there is
 * none. An update success closes the activity, and an error shows an error screen. Every dialog
 * path calls resetProgress before or instead of acting, which clears the event so the dialog
 * leaves composition.
 */
package com.dordevan.fentavia.ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.dordevan.fentavia.viewmodel.FentaViaViewModel
import com.dordevan.fentavia.viewmodel.ConfirmationAction
import com.dordevan.fentavia.viewmodel.InitialState
import com.dordevan.fentavia.viewmodel.UpdateSuccessState
import com.dordevan.branding.theme.LocalActivity
import com.dordevan.branding.theme.views.AlertDialog
import com.dordevan.branding.theme.views.ProgressIndicator
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.viewmodel.UiState
import ui.dialog.DatePickerConfig
import com.britezo.ovia.utils.error.ErrorUtils
import coverage.ErrorScreen
import app.navigation.composables.BirthControlScreen
import resources.StringIds

@Composable
fun CurrentBirthControlStateHolder(viewModel: FentaViaViewModel) {
    // collectAsState makes each new emission of state or progress recompose this function with the
    // latest value.
    val loadingState = viewModel.state.collectAsState().asUiState()
    val dialogState = viewModel.progress.collectAsState().asDialogState()
    when (loadingState) {
        is UiState.Empty, is UiState.Loading -> ProgressIndicator()
        is UiState.Success<*> -> {
            if (loadingState.data == InitialState.instance) {
                // Without a current method, go straight to choosing one
                viewModel.currentMethod?.let {
                    CurrentBirthControlScreen(
                        method = it,
                        onStartNewClicked = viewModel::onNewMethodClicked,
                        onStopClicked = viewModel::onStopClicked
                    )
                } ?: LaunchedEffect(Unit) { viewModel.navigateTo(BirthControlScreen.BirthControlMethods) }
            } else if (loadingState.data is UpdateSuccessState) {
                // Finishing happens during composition, as soon as the update success state is
                // observed.
                LocalActivity.current.finish()
            }
        }

        is UiState.Error -> {
            // The error content is built from the context alone; no detail from the error state is
            // passed in.
            val errorModel = ErrorUtils.createErrorContent(LocalContext.current)
            // The error screen's action calls stopBirthControl.
            ErrorScreen(errorModel, onAction = viewModel::stopBirthControl)
        }
    }
    // Only a ShowContentEvent shows a dialog; the safe cast sends any type other than the two
    // confirmations to the empty else branch.
    if (dialogState is ViewEvent.ShowContentEvent<*>) {
        when (dialogState.type as? ConfirmationAction) {
            is ConfirmationAction.StartNewConfirmation -> {
                // On confirm, progress is cleared before onAddMethodClicked so this dialog does
                // not stay shown.
                AlertDialog(
                    heading = stringResource(StringIds.startNewMethodTitle),
                    title = stringResource(StringIds.startNewMethodMessage),
                    confirmText = stringResource(StringIds.startNewMethodConfirm),
                    dismissText = stringResource(StringIds.dismiss),
                    onConfirm = {
                        viewModel.resetProgress()
                        viewModel.onAddMethodClicked()
                    },
                    onDismissRequest = viewModel::resetProgress
                )
            }

            is ConfirmationAction.StopConfirmation -> {
                // Requires the provided activity to be a FragmentActivity, since the cast throws
                // otherwise; its fragment manager hosts the date picker.
                val activity = LocalActivity.current as FragmentActivity
                val fm: FragmentManager = activity.supportFragmentManager
                // Confirming shows an end-date picker tagged "EndDate". Dismissing it only resets
                // progress, while a positive choice resets progress and then passes the selection
                // to onStopDateSelected.
                AlertDialog(
                    heading = stringResource(StringIds.stopMethodTitle),
                    title = stringResource(StringIds.stopMethodMessage),
                    confirmText = stringResource(StringIds.stopMethodConfirm),
                    dismissText = stringResource(StringIds.dismiss),
                    onConfirm = {
                        viewModel.resetProgress()
                        val config = DatePickerConfig(
                            titleResId = StringIds.endDatePickerTitle,
                            onDismissListener = viewModel::resetProgress,
                            onPositiveListener = { selection ->
                                viewModel.resetProgress()
                                viewModel.onStopDateSelected(selection)
                            }
                        )
                        val picker = config.createPicker()
                        picker.show(fm, "EndDate")
                    },
                    onDismissRequest = viewModel::resetProgress
                )
            }

            else -> {}
        }
    }
}

/**
 * Reads the current value of the State; being read inside a composable, it subscribes the caller
 * to later changes.
 */
private fun State<UiState>.asUiState() = value

private fun State<ViewEvent>.asDialogState() = value
