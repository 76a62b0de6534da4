/*
 * Shows a Compose form for reporting a pregnancy loss, where the user picks a date of loss and a
 * loss type before moving on to a finishing screen. ComposableContent draws two layers. The screen
 * layer follows the view model's state flow, and the dialog layer follows its progress flow. A
 * ShowLossFormState draws the form, and a NavigateToFinishState replaces this fragment with
 * PregnancyFinishLossFragment and then resets the view model's date. Clicking the date field calls
 * showDatePicker, and the picker's results go back through onDateSelected or onDateReset.
 */
package com.dordevan.reportloss.ui

import ads.targeting.FlaggedAdTarget
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import kotlinx.collections.immutable.toPersistentList
import app.loss.LossDateTypeState
import coverage.ErrorScreen
import com.google.android.material.datepicker.MaterialDatePicker
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.DropdownMenu
import com.dordevan.branding.theme.views.NamedValue
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.dropdownIcon
import com.dordevan.branding.theme.views.PrimaryTextField
import app.ids.InputFieldConstants
import com.dordevan.branding.theme.views.textRequiredFields
import com.dordevan.reportloss.viewmodel.DateOfLossDialogWrapper
import com.dordevan.reportloss.viewmodel.NavigateToFinishState
import com.dordevan.reportloss.viewmodel.PregnancyReportLossViewModel
import com.dordevan.reportloss.viewmodel.ShowLossFormState
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.network.AdInfoPresenter
import com.britezo.ovia.services.gcm.LocalNotificationRefreshService
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.viewmodel.ViewItem
import com.britezo.ovia.utils.error.ErrorUtils
import resources.R
import text.localDateTimeToUtcEpochMillis
import ui.dialog.DatePickerConfig
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import java.time.LocalDate
import java.time.LocalDateTime

class PregnancyReportLossFragment : HiltPregnancyReportLossFragment() {
    /**
     * The viewModels delegate scopes the view model to this fragment, so its state and progress
     * flows outlive recomposition.
     */
    private val viewModel by viewModels<PregnancyReportLossViewModel>()

    @Composable
    private fun Dialogs() {
        // A null progress value, or any event other than a ShowContentEvent carrying a
        // DateOfLossDialogWrapper, draws no dialog.
        viewModel.progress.collectAsState().value?.let { viewEvent ->
            if (viewEvent is ViewEvent.ShowContentEvent<*>) {
                when (val data = viewEvent.type) {
                    is DateOfLossDialogWrapper -> {
                        DateOfLossDialog(data.wrapper)
                    }
                }
            }
        }
    }

    @Composable
    private fun ReportLossScreen() {
        viewModel.state.collectAsState().value.let { viewState ->
            when (viewState) {
                // Empty and Loading both show the same spinner.
                UiState.Empty, UiState.Loading -> ProgressIndicator()
                is UiState.Error -> {
                    val errCTX = LocalContext.current
                    // The error content is built from the local context, so it follows the current
                    // configuration.
                    val errModel = ErrorUtils.createErrorContent(errCTX)
                    ErrorScreen(errModel) {}
                }

                is UiState.Success<*> -> {
                    when (val state = viewState.data) {
                        is ShowLossFormState -> {
                            Content(state.form)
                        }

                        is NavigateToFinishState -> {
                            // The navigation runs while this state is being composed, and
                            // navigateToFinishLoss resets the date afterwards.
                            navigateToFinishLoss(state.date)
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun TypeOfLossDropDown(f: ViewItem<Any?>) {
        // The map and the list are both remembered, so the string array is read once for this call
        // site and the filled map survives recomposition.
        val map = remember { linkedMapOf<Int, String>() }
        val list = remember {
            // Loss type ids are the 1-based positions in the array
            resources.getStringArray(R.array.typeOfLoss).forEachIndexed { index, s ->
                map[index + 1] = s
            }
            // Each entry becomes NamedValue(label, id); an array of two labels gives ids 1 and 2.
            map.map { NamedValue(it.value, it.key) }.toPersistentList()
        }
        // keyValue must be a non-null Int; an id missing from the map, such as 0, falls back to
        // the unselected placeholder text.
        val preSelectedValue =
            map.getOrDefault(
                (f.keyValue as Int),
                stringResource(R.string.report_loss_unselected_drop_drop)
            )
        val selectedId = stringResource(R.string.report_loss_unselected_drop_drop_id)
        // Selection writes the chosen id straight into the ViewItem's keyValue, which is how the
        // form state learns the type; remembered per item so the lambda stays stable.
        val onSelected =
            remember(f) {
                { index: Int ->
                    f.keyValue = index
                }
            }
        // The dropdown reports the chosen item's value as a string, which is converted back to the
        // Int id.
        DropdownMenu(
            items = list,
            value = preSelectedValue,
            label = stringResource(InputFieldConstants.typeOfLoss),
            onItemChangedListener = { onSelected(it.toInt()) }
        )
    }

    private fun navigateToFinishLoss(date: String) {
        // Reports user properties with a FlaggedAdTarget before leaving the form.
        OviaApplication.getInstance().reportUserPropertiesWith(
            AdInfoPresenter.adManagerInfo,
            listOf(FlaggedAdTarget(isAlwaysYes = true))
        )
        // Replaces whatever fragment sits in this view's parent container; adding to the back
        // stack lets Back return to the form.
        requireActivity()
            .supportFragmentManager
            .beginTransaction()
            .replace(
                (requireView().parent as ViewGroup).id,
                PregnancyFinishLossFragment.newInstance(date)
            )
            .addToBackStack(null)
            .commit()
        // Resetting the date after the commit clears the finish state the view model emitted.
        viewModel.onDateReset()
    }

    @Composable
    private fun Content(state: LossDateTypeState) {
        Column(
            modifier =
            Modifier
                .padding(horizontal = ThemeDimens.dp12, vertical = ThemeDimens.dp14)
                .safeDrawingPadding(),
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.dp14),
            horizontalAlignment = Alignment.Start
        ) {
            textRequiredFields()
            PrimaryTextField(
                value =
                state.dateOfLoss.keyValue.let {
                    // An empty date string shows the unselected placeholder instead of a blank
                    // field.
                    it.isEmpty().let { empty ->
                        if (empty) {
                            stringResource(R.string.report_loss_unselected_drop_drop)
                        } else {
                            it
                        }
                    }
                },
                label = stringResource(R.string.report_preg_state_section_title),
                modifier = Modifier.fillMaxWidth(),
                onClick = remember(this@PregnancyReportLossFragment) { { viewModel.showDatePicker() } },
                isError = state.dateOfLoss.isExpanded,
                errorText = stringResource(state.dateOfLoss.positionValue),
                trailingIcon = dropdownIcon(false),
                isClickable = true,
                enabled = true
            )
            TypeOfLossDropDown(state.typeOfLoss)
            PrimaryButton(
                text = stringResource(R.string.general_action_next),
                modifier = Modifier.padding(vertical = ThemeDimens.dp13).fillMaxWidth(),
                onClick = remember(this@PregnancyReportLossFragment) {
                    {
                        // The lambda given to onConfirmClicked cancels scheduled local
                        // notification refreshes, using the application context.
                        viewModel.onConfirmClicked {
                            val context: Context = requireContext().applicationContext
                            LocalNotificationRefreshService.cancelRefresh(context)
                        }
                    }
                }
            )
            Text(text = stringResource(R.string.report_loss_content_end_text))
        }
    }

    @Composable
    private fun DateOfLossDialog(f: ViewItem<Any?>) {
        // The current moment serves both as the default selection and as the latest date the
        // picker allows.
        val now = LocalDateTime.now()
        val localTimeMillis = now.localDateTimeToUtcEpochMillis()
        // A LocalDate in extra preselects that day at midnight, converted to UTC epoch millis;
        // anything else preselects now.
        val datePickerDateMillis =
            (f.extra as? LocalDate)?.atStartOfDay()?.let {
                it.localDateTimeToUtcEpochMillis()
            } ?: localTimeMillis

        // Dismissing the picker resets the view model's date.
        val onDismiss = remember(this@PregnancyReportLossFragment) { { viewModel.onDateReset() } }
        val onDateSelected =
            remember(this@PregnancyReportLossFragment) { { selectedDateMillis: Long -> viewModel.onDateSelected(selectedDateMillis) } }
        // The picker is shown on the child fragment manager under a fixed tag.
        DatePickerConfig(
            titleResId = R.string.report_preg_state_section_title,
            selection = datePickerDateMillis,
            inputMode = MaterialDatePicker.INPUT_MODE_CALENDAR,
            endMillis = localTimeMillis,
            onDismissListener = onDismiss,
            onPositiveListener = onDateSelected
        ).createPicker().show(childFragmentManager, "BrandedDatePickerDialog")
    }

    /**
     * The screen name is returned as a fixed string.
     */
    override fun getScreenName(): String = "PregnancyReportLossFragment"

    @Composable
    override fun ComposableContent() {
        // The screen is drawn first, so the dialog layer composes after it.
        ReportLossScreen()
        Dialogs()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // The safe call skips setting the title when no activity is attached.
        activity?.setTitle(R.string.report_loss_item_title)
    }

    companion object
}
