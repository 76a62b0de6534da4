/*
 * Drives the current birth control screen in Compose from two flows on a view model shared with
 * the host activity. The screen flow chooses between a loading indicator, the method screen, a
 * one-time analytics event, or finishing the activity. The dialog flow chooses a reset or end-date
 * confirmation dialog. Loading starts in onViewCreated. The end-date path goes from the
 * confirmation dialog to a date picker, whose chosen date reaches setEndDate.
 */
package com.dordevan.fentavia.ui

import com.britezo.ovia.ui.fragment.BaseComposeFragment
import alerts.createAlertState
import analytics.AnalyticsString
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.activityViewModels
import com.dordevan.fentavia.viewmodel.BirthControlDialog
import com.dordevan.fentavia.viewmodel.FentaViaViewModel
import com.dordevan.fentavia.viewmodel.Finished
import com.dordevan.fentavia.viewmodel.NewMethodPrompt
import com.dordevan.fentavia.viewmodel.ShowMethod
import com.dordevan.branding.theme.views.ConfirmationDialog
import com.dordevan.branding.theme.views.LoadingIndicator
import com.britezo.ovia.viewmodel.DialogState
import com.britezo.ovia.viewmodel.ScreenState
import datepicker.DatePickerDialogBuilder
import dialogs.ErrorAlert
import resources.Strings

class CurrentBirthControlFragment : BaseComposeFragment() {

    override val screenName: String = "CurrentFentaViaFragment"
    /**
     * Scoped to the activity, so this fragment and any other fragment of the same activity share
     * one view model and its state.
     */
    private val viewModel by activityViewModels<FentaViaViewModel>()

    @Composable
    override fun ComposableContent() {
        // collectAsState recomposes this content on every new emission of either flow.
        val uiState = viewModel.uiState.collectAsState()
        val dialogState = viewModel.dialogState.collectAsState()

        when (val state = uiState.value) {
            is ScreenState.Loading -> LoadingIndicator()
            is ScreenState.Content -> {
                // NewMethodPrompt and Finished draw nothing. Their LaunchedEffect keyed on Unit
                // runs once while that branch stays composed and again only if the branch leaves
                // and re-enters composition.
                when (val content = state.data) {
                    is ShowMethod -> MethodScreen(
                        content.method,
                        viewModel::onStartNewMethodClicked,
                        viewModel::onStopMethodClicked
                    )

                    is NewMethodPrompt -> LaunchedEffect(
                        key1 = Unit,
                        block = { viewModel.trackEvent((AnalyticsString.VIEW_SUMMARY)) })

                    is Finished -> LaunchedEffect(key1 = Unit) { requireActivity().finish() }
                }
            }

            is ScreenState.Error -> ErrorAlert(
                createAlertState(LocalContext.current),
                onDismiss = viewModel::stopBirthControl
            )
        }

        // A dialog appears only when ShowContent carries a BirthControlDialog. Any other content
        // type casts to null and falls into the empty else branch.
        if (dialogState.value is DialogState.ShowContent) {
            when ((dialogState.value as DialogState.ShowContent).content as? BirthControlDialog) {
                // Cancel and dismiss paths only clear the dialog state. Confirm goes through
                // onResetDialogConfirmed.
                BirthControlDialog.Reset -> ConfirmationDialog(
                    title = stringResource(id = Strings.resetDialogTitle),
                    text = stringResource(id = Strings.resetDialogMessage),
                    positiveButtonText = stringResource(id = Strings.resetDialogButton),
                    negativeButtonText = stringResource(id = Strings.cancel),
                    onPositiveButtonClick = { onResetDialogConfirmed() },
                    onNegativeButtonClick = viewModel::resetDialogState,
                    isDismissible = true
                )

                BirthControlDialog.EndDate -> ConfirmationDialog(
                    title = stringResource(id = Strings.endDateDialogTitle),
                    text = stringResource(id = Strings.endDateDialogMessage),
                    positiveButtonText = stringResource(id = Strings.endDateDialogButton),
                    negativeButtonText = stringResource(id = Strings.cancel),
                    onPositiveButtonClick = { onEndDateClicked() },
                    onNegativeButtonClick = viewModel::resetDialogState,
                    isDismissible = true
                )

                else -> {}
            }
        }
    }

    /**
     * The dialog state is cleared first, so the confirmation dialog leaves composition before the
     * reset is requested.
     */
    private fun onResetDialogConfirmed() {
        viewModel.resetDialogState()
        viewModel.confirmReset()
    }

    /**
     * The confirmation dialog is cleared before the picker opens. The picker is a classic dialog
     * shown in childFragmentManager under the tag "EndDate", outside the Compose tree.
     */
    private fun onEndDateClicked() {
        viewModel.resetDialogState()
        DatePickerDialogBuilder(
            Strings.endDatePickerTitle,
            onCancelListener = viewModel::resetDialogState,
            onDateSetListener = ::onEndDateSelected,
        )
            .build()
            .show(
                childFragmentManager,
                "EndDate"
            )
    }

    /**
     * Receives the picked date as a Long and passes it unchanged to setEndDate.
     */
    private fun onEndDateSelected(date: Long) {
        viewModel.resetDialogState()
        viewModel.setEndDate(date)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation, including recreation of the view, so loading is requested
        // again each time.
        viewModel.load()
    }
}
