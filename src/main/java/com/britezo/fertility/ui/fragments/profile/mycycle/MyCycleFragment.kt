package com.britezo.fertility.ui.fragments.profile.mycycle

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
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
import com.dordevan.branding.theme.views.Spacer as ViewsSpacer
import com.dordevan.branding.theme.views.dialogs.BrandedDialog
import com.dordevan.branding.theme.ThemeDimens
import com.britezo.fertility.R
import com.britezo.fertility.ui.view.cycleLengthDropDown
import com.britezo.fertility.ui.view.cycleTypeDropDown
import com.britezo.fertility.ui.view.daysOfLastPeriodCalendar
import com.britezo.fertility.ui.view.periodLengthDropDown
import com.britezo.ovia.ui.fragment.settings.common.SettingsViews
import com.britezo.ovia.ui.fragment.settings.settingsinput.ModelInputType
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputErrorType
import com.britezo.ovia.ui.view.compose.ErrorScreen
import com.britezo.ovia.utils.error.ErrorUtils
import com.britezo.ovia.viewmodel.DialogViewState
import com.britezo.ovia.viewmodel.ProfileViewState
import backhandler.ActivityBackHandler
import androidx.compose.ui.text.AnnotatedString

class MyCycleFragment : ComposeFragment() {

    private val viewModel by viewModels<MyCycleViewModel>()

    @Composable
    override fun ComposableContent() {
        MyCycleScreen()
        Dialogs()
    }

    @Composable
    private fun MyCycleScreen() {
        val viewState by viewModel.viewState.collectAsState()
        when (viewState) {
            is ProfileViewState.Loaded -> {
                when (val settingsViewState = (viewState as ProfileViewState.Loaded).data) {
                    is ModelInputType -> {
                        // The cast assumes this screen's view model only emits MyCycleModel; any
                        // other model type throws ClassCastException.
                        Content(settingsViewState.model as MyCycleModel)
                    }
                    is SettingsInputErrorType -> {
                        // Hand the requested mode back to the calling screen.
                        val resultData = Intent()
                        // Bundle.getInt yields 0 when the key is absent, and the safe call makes
                        // the extra null when the fragment has no arguments.
                        resultData.putExtra(ARG_MODE_ON_SUCCESS, arguments?.getInt(ARG_MODE_ON_SUCCESS))
                        // This runs during composition, so every recomposition of the error branch
                        // sets the same RESULT_OK result again.
                        activity?.setResult(Activity.RESULT_OK, resultData)
                        SettingsViews(
                            settingsViewState.message,
                            requireActivity(),
                        ) {
                            Content(settingsViewState.model as MyCycleModel)
                        }
                    }
                }
            }
            is ProfileViewState.LoadingState -> {
                ProgressIndicator()
            }
            is ProfileViewState.ErrorState -> {
                ErrorScreen(ErrorUtils.getErrorMessage(LocalContext.current)) {
                    // Retrying from the error screen reruns save, the same call as the Done button
                    // and back press.
                    viewModel.save()
                }
            }
        }
    }

    @Composable
    private fun ErrorSummary(model: MyCycleModel) {
        val requester = remember { BringIntoViewRequester() }
        val visibleState = remember { MutableTransitionState(false) }
        val focusRequested = remember { mutableStateOf(false) }

        val selectedDates = viewModel.selected
        // Keyed on the selected list, so the effect restarts whenever that list changes, revealing
        // the summary, marking it focused and scrolling it into view again.
        LaunchedEffect(key1 = selectedDates) {
            if (model.anyInputValid) {
                visibleState.targetState = true
                focusRequested.value = true
                requester.bringIntoView()
            }
        }
        if (model.anyInputValid) {
            // Each entry in the selected list is treated as a string resource id and resolved to
            // its message text.
            val errorMessages = selectedDates.map { resources.getString(it) }
            ErrorSummary(errorMessages, focusRequested, visibleState, requester)
        }
    }

    @Composable
    private fun Content(model: MyCycleModel) {
        val commonPadding = PaddingValues(ThemeDimens.standardPadding, ThemeDimens.topPadding, ThemeDimens.standardPadding)
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
        ) {
            ViewsSpacer(modifier = Modifier.padding(start = ThemeDimens.standardPadding, top = ThemeDimens.smallPadding, end = ThemeDimens.standardPadding))
            ErrorSummary(model)
            cycleTypeDropDown(
                textFormField = model.cycleTypeSetting,
                onValueChange = viewModel::onValueChange,
                modifier = Modifier.padding(commonPadding),
                setShowDialog = viewModel::updateDialogState
            )
            // Cycle length, period length and the period calendar appear and disappear together,
            // driven only by the cycle length field's visibility.
            AnimatedVisibility(visible = model.cycleLengthSetting.isVisible) {
                Column {
                    cycleLengthDropDown(
                        textFormField = model.cycleLengthSetting,
                        onValueChange = viewModel::onValueChange,
                        modifier = Modifier.padding(commonPadding),
                        isSwitchingFromPostpartum = model.switchingFromPostpartum,
                        setShowDialog = viewModel::updateDialogState
                    )
                    periodLengthDropDown(
                        textFormField = model.periodLengthSetting,
                        onValueChange = viewModel::onValueChange,
                        modifier = Modifier.padding(commonPadding),
                        isSwitchingFromPostpartum = model.switchingFromPostpartum,
                        setShowDialog = viewModel::updateDialogState
                    )
                    // The calendar for the last period's days is shown only when switching from
                    // postpartum.
                    if (model.switchingFromPostpartum) {
                        daysOfLastPeriodCalendar(
                            model.selectedPeriodDatesSetting.value,
                            model.periodDatesChanged.value,
                            viewModel::updateDontKnowPeriodDays,
                            viewModel::onDatesChanged
                        )
                    }
                }
            }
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
        val dialogViewState by viewModel.dialogState.collectAsState()
        // Any dialog state other than DialogShowing renders nothing.
        if (dialogViewState is DialogViewState.DialogShowing) {
            // Only NewProviderView content produces a dialog; other showing states draw nothing.
            when (val dialogState = (dialogViewState as DialogViewState.DialogShowing).dialogState) {
                is NewProviderView -> {
                    WhatsThisDialog(dialogState.title, dialogState.message)
                }
            }
        }
    }

    @Composable
    private fun WhatsThisDialog(title: String, message: CharSequence) {
        // The message's runtime type picks the BrandedDialog overload; a CharSequence that is
        // neither String nor AnnotatedString shows no dialog.
        when (message) {
            is String -> BrandedDialog(title, message, {
                viewModel.dismissDialog()
            })
            is AnnotatedString -> BrandedDialog(title, message, onDismiss = {
                viewModel.dismissDialog()
            })
        }
    }

    override fun getScreenName(): String {
        return "MyCycleFragment"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title is read once when the view is created and is not updated by later model
        // changes.
        activity?.setTitle(getString(viewModel.model.titleRes))
        // Back press saves through the view model instead of simply leaving the screen.
        ActivityBackHandler(requireActivity(), this) { viewModel.save() }
    }

    companion object {
        const val ARG_ARG_SWITCHING_FROM_POSTPARTUM = "arg_switching_from_postpartum"
        const val ARG_MODE_ON_SUCCESS = "arg_mode_on_success"

        /**
         * For example, createArgs(2) yields arg_switching_from_postpartum = true and
         * arg_mode_on_success = 2.
         */
        fun createArgs(modeOnSuccess: Int): Bundle {
            val bundle = Bundle()
            // Args built here always mark the screen as switching from postpartum.
            bundle.putBoolean(ARG_ARG_SWITCHING_FROM_POSTPARTUM, true)
            bundle.putInt(ARG_MODE_ON_SUCCESS, modeOnSuccess)
            return bundle
        }
    }
}
