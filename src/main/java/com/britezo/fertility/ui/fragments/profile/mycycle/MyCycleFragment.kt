/*
 * Shows a Compose form for cycle settings (cycle type, cycle length, period length and, when
 * editable, days of the last period), driven by the state flow of MyCycleViewModel. MyCycleScreen
 * picks what to draw from the UiState: a spinner while empty or loading, or an error screen whose
 * retry saves again. For ModelContent it draws the form. For DataSaved it draws a saved view, sets
 * the activity result and schedules the settings worker. Dialogs runs beside the screen and opens
 * a branded dialog whenever the progress flow carries a WhatsThis. The Done button and the system
 * back button both call save.
 */
package com.britezo.fertility.ui.fragments.profile.mycycle

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import com.dordevan.branding.theme.views.ErrorSummary
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.dialogs.BrandedDialog
import com.dordevan.branding.theme.ThemeDimens
import com.britezo.fertility.R
import com.dordevan.profile.fertility.CycleLengthDropDown
import com.dordevan.profile.fertility.CycleTypeDropDown
import com.dordevan.profile.fertility.DaysOfLastPeriodCalendar
import com.dordevan.profile.fertility.PeriodLengthDropDown
import com.dordevan.profile.fertility.mycycle.MyCycleHiltFragment
import com.dordevan.profile.fertility.mycycle.MyCycleState
import com.dordevan.profile.fertility.mycycle.MyCycleViewModel
import com.dordevan.profile.fertility.mycycle.WhatsThis
import com.britezo.ovia.services.BaseSettingsWorker
import com.britezo.ovia.ui.fragment.settings.settingsinput.DataSaved
import com.britezo.ovia.ui.fragment.settings.settingsinput.ModelContent
import com.britezo.ovia.utils.error.ErrorUtils
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import app.settings.views.DataSaved as showDataSaved
import coverage.ErrorScreen
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.ui.text.AnnotatedString

@AndroidEntryPoint
class MyCycleFragment : MyCycleHiltFragment() {

    /**
     * viewModels scopes this to the fragment, so the state, progress and model read below all come
     * from one instance that outlives recomposition and configuration changes.
     */
    private val viewModel by viewModels<MyCycleViewModel>()

    @Composable
    override fun ComposableContent() {
        MyCycleScreen()
        // Drawn beside the screen rather than inside one branch, so a dialog can appear over the
        // form, the spinner or the error screen alike.
        Dialogs()
    }

    @Composable
    private fun MyCycleScreen() {
        // collectAsState recomposes this function each time the view model emits a new UiState.
        val state by viewModel.state.collectAsState()
        when (val currentState = state) {
            is UiState.Success<*> -> {
                when (val data = currentState.data) {
                    // The view model only shows MyCycleState models on this screen.
                    is ModelContent -> Content(data.model as MyCycleState)
                    is DataSaved -> {
                        // Hand the requested mode back to the calling screen.
                        val resultData = Intent()
                        // Copies back the mode passed in through createArgs under the same key; a
                        // missing key makes getInt yield 0.
                        resultData.putExtra(ARG_MODE_ON_SUCCESS, arguments?.getInt(ARG_MODE_ON_SUCCESS))
                        // This runs during composition, so every recomposition of the saved
                        // branch sets the same RESULT_OK result again.
                        activity?.setResult(Activity.RESULT_OK, resultData)
                        // Gets the success flag and the activity, and the trailing lambda supplies
                        // the form built from the saved model.
                        showDataSaved(data.isSuccess, requireActivity()) {
                            Content(data.model as MyCycleState)
                        }
                        // The saved cycle values reach the rest of the app through the settings
                        // worker.
                        if (data.isSuccess) {
                            // Keyed on data, so the work is scheduled once per DataSaved value
                            // rather than on every recomposition.
                            LaunchedEffect(data) {
                                BaseSettingsWorker.scheduleWork(requireContext())
                            }
                        }
                    }
                }
            }
            UiState.Empty, UiState.Loading -> {
                ProgressIndicator()
            }
            is UiState.Error -> {
                // Retry calls save again rather than reloading, so this branch is left only when
                // saving emits a new state.
                ErrorScreen(ErrorUtils.createErrorContent(LocalContext.current)) {
                    viewModel.save()
                }
            }
        }
    }

    @Composable
    private fun ErrorSummary(model: MyCycleState) {
        // The requester, transition state and focus flag are remembered so they keep their values
        // across recompositions before being handed to the four-argument ErrorSummary, which
        // resolves to the imported one, not this function.
        val requester = remember { BringIntoViewRequester() }
        val visibleState = remember { MutableTransitionState(false) }
        val focusRequested = remember { mutableStateOf(false) }

        val selectedDates = viewModel.selectedDates
        // Runs again each time selectedDates changes. With errors it shows the summary, sets the
        // focus flag and scrolls the summary into view, in that order.
        LaunchedEffect(key1 = selectedDates) {
            if (model.hasErrors) {
                visibleState.targetState = true
                focusRequested.value = true
                requester.bringIntoView()
            }
        }
        if (model.hasErrors) {
            // Each entry of selectedDates is used as a string resource id and resolved to its
            // text.
            val errorMessages = selectedDates.map { resources.getString(it) }
            ErrorSummary(errorMessages, focusRequested, visibleState, requester)
        }
    }

    @Composable
    private fun Content(model: MyCycleState) {
        // Start and end get standardPadding and top gets topPadding; the bottom takes
        // PaddingValues' default of zero.
        val commonPadding = PaddingValues(ThemeDimens.standardPadding, ThemeDimens.topPadding, ThemeDimens.standardPadding)
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(top = ThemeDimens.smallPadding),
            verticalArrangement = Arrangement.Top,
        ) {
            // Sits above the fields at the top of the scrolling column.
            ErrorSummary(model)
            // Each dropdown sends changes through updateWrapper and help requests through
            // showMessageDialog.
            CycleTypeDropDown(
                cycleType = model.cycleTypeField,
                onValueChange = viewModel::updateWrapper,
                modifier = Modifier.padding(commonPadding),
                onUpdateDialogState = viewModel::showMessageDialog
            )
            // Cycle length, period length and the calendar appear and disappear together,
            // animated, following the cycle length field's isVisible flag.
            AnimatedVisibility(visible = model.cycleLengthField.isVisible) {
                Column {
                    CycleLengthDropDown(
                        cycleLength = model.cycleLengthField,
                        onValueChange = viewModel::updateWrapper,
                        modifier = Modifier.padding(commonPadding),
                        onUpdateDialogState = viewModel::showMessageDialog
                    )
                    PeriodLengthDropDown(
                        periodLength = model.periodLengthField,
                        onValueChange = viewModel::updateWrapper,
                        modifier = Modifier.padding(commonPadding),
                        onUpdateDialogState = viewModel::showMessageDialog
                    )
                    // The calendar for the last period's days is shown only when switching goals,
                    // the only case in which canSave asks for the dates.
                    if (model.isEditable) {
                        // Gets the expanded flag and the current no-period value, and reports
                        // toggles and chosen dates back to the view model.
                        DaysOfLastPeriodCalendar(
                            model.selectedDatesField.isExpanded,
                            model.noPeriodSelected.value,
                            viewModel::onNoPeriodToggled,
                            viewModel::onDatesSelected
                        )
                    }
                }
            }
            // Done saves, as does the back callback registered in onViewCreated.
            PrimaryButton(
                text = stringResource(R.string.done),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = ThemeDimens.buttonHorizontalPadding, vertical = ThemeDimens.buttonVerticalPadding),
                onClick = viewModel::save
            )
        }
    }

    @Composable
    private fun Dialogs() {
        // Collected apart from state, so a dialog opens or closes without changing which screen
        // branch is drawn.
        val event by viewModel.progress.collectAsState()
        // Only content events carrying a WhatsThis open a dialog; all other events draw nothing.
        val content = (event as? ViewEvent.ShowContentEvent<*>)?.type
        if (content is WhatsThis) {
            WhatsThisDialog(content.title, content.message)
        }
    }

    @Composable
    private fun WhatsThisDialog(title: String, message: CharSequence) {
        // BrandedDialog is called with either plain or annotated text, so the message is narrowed
        // to choose one. Any other CharSequence shows no dialog, and dismissing either dialog
        // calls resetProgress.
        when (message) {
            is String -> BrandedDialog(title, message, {
                viewModel.resetProgress()
            })
            is AnnotatedString -> BrandedDialog(title, message, onDismiss = {
                viewModel.resetProgress()
            })
        }
    }

    override fun getScreenName(): String {
        // Fixed name reported for this screen.
        return "MyCycleFragment"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title uses the model's mode as a string resource id.
        activity?.setTitle(getString(viewModel.model.mode))
        // While the view lives, this enabled callback takes over back, so pressing back saves
        // instead of leaving the screen directly. Tying it to viewLifecycleOwner removes it when
        // the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { viewModel.save() }
    }

    companion object {
        const val ARG_SWITCHING_GOALS = "arg_switching_goals"
        /**
         * Read from the arguments and written into the result Intent under the same key.
         */
        const val ARG_MODE_ON_SUCCESS = "arg_mode_on_success"

        /**
         * For example, createArgs(2) yields arg_switching_goals = true and
         * arg_mode_on_success = 2, the keys MyCycleViewModel reads.
         */
        fun createArgs(modeOnSuccess: Int): Bundle {
            val bundle = Bundle()
            // Args built here always mark the screen as switching goals.
            bundle.putBoolean(ARG_SWITCHING_GOALS, true)
            bundle.putInt(ARG_MODE_ON_SUCCESS, modeOnSuccess)
            return bundle
        }
    }
}
