/*
 * Asks the user whether they conceived, using a Compose screen driven by two flows of
 * ReportPregnancyViewModel. The state flow chooses between a progress indicator, the question, the
 * question with an error snackbar, or logging a denial and going back. A separate progress flow
 * shows the add-pregnancy-details dialog once it carries a YesSuccessState. The buttons only call
 * view model methods, and their results come back through these flows. Confirming the dialog opens
 * the tracking screen, while cancelling or dismissing it resets the progress flow.
 */
package com.britezo.fertility.ui.fragments

import app.analytics.Analytics
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.fragment.app.viewModels
import com.google.android.material.snackbar.Snackbar
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.InverseButton
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.profile.fertility.AddPregnancyDetailsDialog
import com.dordevan.profile.fertility.trackpregnancy.TrackPregnancyFragment
import com.britezo.fertility.R
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import dagger.hilt.android.AndroidEntryPoint
import snackbar.SnackbarHelper

@AndroidEntryPoint
class ReportPregnancyFragment : HiltReportPregnancyFragment() {

    /**
     * Fixed name that this screen reports about itself.
     */
    override fun getScreenName() = "ReportPregnancyFragment"

    @Composable
    override fun ComposableContent() {
        ReportPregnancyScreen()
        // Dialogs reads its own flow, so the dialog is drawn over whatever the state flow is
        // currently showing.
        Dialogs()
    }

    @Composable
    private fun Content() {
        // The column centres nothing by default; only the heading centres itself.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Marked as a heading so accessibility services can announce it as the screen's title.
            Text(
                text = stringResource(R.string.did_you_conceive),
                modifier = Modifier
                    .padding(top = ThemeDimens.dp20, bottom = ThemeDimens.dp18)
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally)
                    .semantics { this.heading() },
                color = ThemeColors.color15,
                fontSize = ThemeDimens.sp7,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
            )

            // The answer is not handled here; the view model's reply arrives through its state or
            // progress flow.
            PrimaryButton(
                text = stringResource(R.string.yes_i_am_pregnant),
                modifier = Modifier
                    .padding(horizontal = ThemeDimens.dp18, vertical = ThemeDimens.dp8)
                    .fillMaxWidth(),
                onClick = ::onYesClicked
            )

            InverseButton(
                text = stringResource(R.string.no_take_me_back),
                modifier = Modifier
                    .padding(horizontal = ThemeDimens.dp18, vertical = ThemeDimens.dp8)
                    .fillMaxWidth(),
                onClick = ::onNoClicked
            )

            Text(
                text = stringResource(R.string.message_report_pregnancy),
                modifier = Modifier
                    .padding(ThemeDimens.dp18)
                    .fillMaxWidth()
            )
        }
    }

    @Composable
    private fun Dialogs() {
        // Any progress value other than ShowContentEvent, or a content type other than
        // YesSuccessState, renders no dialog.
        val progressState = viewModel.progress.collectAsState().value
        if (progressState is ViewEvent.ShowContentEvent<*>) {
            // Only YesSuccessState shows a dialog.
            when (progressState.type) {
                is SuccessState.YesSuccessState -> {
                    // Logged once each time this dialog state is entered.
                    LaunchedEffect(progressState) {
                        Analytics.logEvent("ReportPregnancyConfirmed")
                    }
                    // Each of the dialog's three callbacks maps to one method below.
                    AddPregnancyDetailsDialog(
                        onPositiveClick = this::openTrackPregnancy,
                        onCancelClick = this::onDialogCancelled,
                        onDismiss = this::onDialogDismissed
                    )
                }
            }
        }
    }

    @Composable
    private fun ReportPregnancyScreen() {
        // Collecting as state recomposes this screen on every emission; any UiState other than
        // Success or Error shows the progress indicator.
        when (val state = viewModel.state.collectAsState().value) {
            is UiState.Success<*> -> {
                // Success data that is neither of these two LoadState types renders nothing.
                when (state.data) {
                    is LoadState.NoSuccessState -> {
                        // Logging and navigating back happen once each time this state is entered.
                        LaunchedEffect(state) {
                            Analytics.logEvent("ReportPregnancyDenied")
                            // Going through the dispatcher runs any registered back callbacks, as
                            // a system back press would.
                            requireActivity().onBackPressedDispatcher.onBackPressed()
                        }
                    }
                    is LoadState.InitialLoadState -> {
                        Content()
                    }
                }
            }
            is UiState.Error -> {
                // The snackbar is raised once per error state, and Content stays visible underneath so
                // the user can answer again.
                LaunchedEffect(state) {
                    // The message can be null when the error itself is null.
                    SnackbarHelper.make(view, state.error?.message, Snackbar.LENGTH_SHORT).show()
                }
                Content()
            }
            else -> {
                ProgressIndicator()
            }
        }
    }

    /**
     * Forwards to the view model's onCloseClicked, whose result drives the dialog.
     */
    private fun onYesClicked() = viewModel.onCloseClicked()
    private fun onNoClicked() = viewModel.onNoPregnantClicked()

    private fun openTrackPregnancy() {
        // Opened from this report rather than from the profile.
        val args = TrackPregnancyFragment.createArguments(sourceFromProfile = false)
        // The tracking screen is hosted by BaseFragmentHolderActivity and looked up by this name
        // rather than added to this fragment's stack.
        BaseFragmentHolderActivity.launchWithArguments(
            context,
            "TrackPregnancyFragment",
            args
        )
    }

    private fun onDialogCancelled() {
        // Resetting progress takes the flow out of YesSuccessState, so Dialogs stops drawing the
        // dialog.
        viewModel.resetProgress()
    }

    /**
     * Dismissing the dialog (back, or after either of its buttons) only hides it, like Cancel; it does not
     * answer "No".
     */
    private fun onDialogDismissed() = viewModel.resetProgress()

    /**
     * Scoped to this fragment and created lazily on first use, which happens when the composables
     * first read it.
     */
    private val viewModel: ReportPregnancyViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Sets the title on the host activity, not on this fragment.
        requireActivity().setTitle(R.string.report_pregnancy)
        Analytics.logEvent("ReportPregnancyDisplayed")
    }

    companion object
}
