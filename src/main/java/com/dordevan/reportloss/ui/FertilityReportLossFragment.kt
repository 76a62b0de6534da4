/*
 * Renders a loss-report form in Compose from two view-model flows: `state` picks what the screen
 * shows, and `progress` decides whether the date picker appears. `ReportLossScreen` maps each
 * `UiState` to a spinner, an error screen, the form, or navigation to the finish fragment. Form
 * controls pass user choices back through view-model calls (`showDatePicker`, `onDateSelected`,
 * `onWeeksSelected`, `onCycleDaysSelected`, `onConfirmClicked`). `viewModel.reset()` is called
 * both when the picker is dismissed and right after navigating to the finish screen.
 */
package com.dordevan.reportloss.ui

import ads.targeting.FlaggedAdTarget
import android.os.Bundle
import android.view.View
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList
import app.ids.AttrIds
import app.ids.InputFieldConstants
import app.ids.StringIds
import app.loss.LossFormState
import coverage.ErrorScreen
import com.dordevan.branding.theme.dp1
import com.dordevan.branding.theme.dp12
import com.dordevan.branding.theme.dp13
import com.dordevan.branding.theme.dp14
import com.dordevan.branding.theme.views.DropdownMenu
import com.dordevan.branding.theme.views.ErrorSummary
import com.dordevan.branding.theme.views.NamedValue
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.dropdownIcon
import com.dordevan.branding.theme.views.PrimaryTextField
import com.dordevan.branding.theme.views.textRequiredFields
import com.dordevan.reportloss.viewmodel.DateOfLossDialogValue
import com.dordevan.reportloss.viewmodel.FertilityReportLossViewModel
import com.dordevan.reportloss.viewmodel.FinishViewState
import com.dordevan.reportloss.viewmodel.FormViewState
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.network.AdInfoPresenter
import com.britezo.ovia.services.BaseSettingsWorker
import com.britezo.ovia.services.gcm.LocalNotificationRefreshService
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.viewmodel.ViewItem
import com.britezo.ovia.utils.error.ErrorUtils
import java.time.LocalDate
import java.time.LocalDateTime
import text.localDateTimeToUtcEpochMillis
import ui.dialog.DatePickerConfig

class FertilityReportLossFragment : HiltFertilityReportLossFragment() {

    /**
     * The `viewModels()` delegate scopes this view model to the fragment, so the form state
     * outlives recomposition and configuration changes.
     */
    private val viewModel: FertilityReportLossViewModel by viewModels()

    /**
     * Only sets the activity title; all content comes from `ComposableContent`.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.setTitle(InputFieldConstants.reportLossTitle)
    }

    override fun getScreenName(): String = "FertilityReportLossFragment"

    @Composable
    override fun ComposableContent() {
        // Both are composed together: `Dialogs` adds no layout of its own and only opens the
        // picker when `progress` asks for it.
        ReportLossScreen()
        Dialogs()
    }

    @Composable
    private fun Dialogs() {
        val state = viewModel.progress.collectAsState()
        // Only a `ShowContentEvent` whose payload is a `DateOfLossDialogValue` opens the picker;
        // every other progress value is ignored.
        when (val currState = state.value) {
            is ViewEvent.ShowContentEvent<*> -> {
                when (val content = currState.type) {
                    is DateOfLossDialogValue -> {
                        // The picker is created and shown straight from composition, whenever this
                        // branch is composed with that event present.
                        DateOfLossDialog(content.value)
                    }

                    else -> {}
                }
            }

            else -> {}
        }
    }

    @Composable
    private fun ReportLossErrorSummary(
        model: LossFormState,
        errors: PersistentList<Int>,
        requester: BringIntoViewRequester
    ) {
        // Starts hidden so that the summary's entry transition can run once errors first arrive
        // after a submit.
        val visibleState = remember { MutableTransitionState(initialState = false) }
        val focusRequested = remember { mutableStateOf(false) }
        // Keyed on the error list, so visibility and the focus request are re-armed whenever the
        // list changes, but only after the form has been submitted.
        LaunchedEffect(errors) {
            if (model.isSubmitted) {
                visibleState.targetState = true
                focusRequested.value = true
            }
        }

        // Resource ids are resolved to strings here; before submission no summary is composed at
        // all.
        if (model.isSubmitted) {
            val errorMessages = errors.map {
                resources.getString(it)
            }
            ErrorSummary(
                errors = errorMessages,
                focusRequested = focusRequested,
                visibleState = visibleState,
                requester = requester
            )
        }
    }

    @Composable
    private fun ReportLossScreen() {
        when (val state = viewModel.state.collectAsState().value) {
            // `Empty` and `Loading` are treated the same and both show the spinner.
            UiState.Empty, UiState.Loading -> {
                ProgressIndicator()
            }

            is UiState.Error -> {
                ErrorScreen(ErrorUtils.createErrorContent(LocalContext.current)) {
                }
            }

            is UiState.Success<*> -> {
                when (val value = state.data) {
                    is FormViewState -> {
                        Content(value.model)
                    }

                    is FinishViewState -> {
                        // Called during composition when the view model reports completion; it
                        // swaps the fragment and then resets the view model.
                        navigateToFinish(value.date)
                    }
                }
            }
        }
    }

    @Composable
    private fun Content(model: LossFormState) {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(horizontal = dp12)
                .safeDrawingPadding(),
            verticalArrangement = Arrangement.spacedBy(dp14),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Remembered so that the scroll effect below and `ErrorSummary` share one requester
            // across recompositions.
            val bringIntoViewRequester = remember { BringIntoViewRequester() }

            val errors = viewModel.getErrorPositions()
            // When the errors change after submit, the column scrolls so the summary comes into
            // view.
            LaunchedEffect(errors) {
                if (model.isSubmitted) {
                    bringIntoViewRequester.bringIntoView()
                }
            }
            ReportLossErrorSummary(model, viewModel.getErrorPositions(), bringIntoViewRequester)
            // Top padding drops to `dp1` once submitted, because the error summary then sits above
            // this text.
            textRequiredFields(Modifier.padding(top = if (model.isSubmitted) dp1 else dp14))
            // A read-only field that falls back to the placeholder when `keyValue` is empty; its
            // error styling follows `isExpanded`, and a tap only asks the view model to show the
            // picker.
            PrimaryTextField(
                value = model.dateOfLoss.keyValue.ifEmpty { stringResource(InputFieldConstants.selectPlaceholder) },
                label = stringResource(InputFieldConstants.dateOfLoss),
                modifier = Modifier.fillMaxWidth(),
                readOnly = true,
                isError = model.dateOfLoss.isExpanded,
                errorText = stringResource(model.dateOfLoss.positionValue),
                trailingIcon = dropdownIcon(false),
                singleLine = true,
                isClickable = true,
                onClick = {
                    viewModel.showDatePicker()
                }
            )

            WeeksPregnantDropdown(model.weeksPregnant)
            TypeOfLossDropDown(model.typeOfLoss)

            val confirm = stringResource(InputFieldConstants.confirm)
            PrimaryButton(
                text = confirm, modifier = Modifier
                    .padding(vertical = dp13)
                    .fillMaxWidth()
            ) {
                // The lambda cancels local notification refreshes; when, or whether, it runs is
                // left to `onConfirmClicked`.
                viewModel.onConfirmClicked {
                    LocalNotificationRefreshService.cancelRefresh(
                        requireContext().applicationContext
                    )
                }
            }
            Text(
                text = stringResource(InputFieldConstants.footnote),
                modifier = Modifier.padding(bottom = dp14)
            )
        }
    }

    @Composable
    private fun TypeOfLossDropDown(field: ViewItem<Int>) {
        // Keys are array index plus one, so a three-item array gives keys 1, 2 and 3; key 0 and
        // unknown keys fall back to the placeholder below.
        val lossTypes = remember { LinkedHashMap<Int, String>() }
        // Filled once while remembering and again from the effect; the effect reassigns the list
        var dropdownItems = remember {
            resources.getStringArray(AttrIds.attrId).forEachIndexed { id, v ->
                lossTypes[id + 1] = v
            }
            lossTypes.map { NamedValue(it.value, it.key) }.toPersistentList()
        }
        LaunchedEffect(Unit) {
            resources.getStringArray(AttrIds.attrId).forEachIndexed { id, v ->
                lossTypes[id + 1] = v
            }
            dropdownItems = lossTypes.map { NamedValue(it.value, it.key) }.toPersistentList()
        }
        // Looks up the label for the current `keyValue`; any key not in the map, such as an unset
        // value, shows the placeholder.
        val typeOfPeriod =
            lossTypes.getOrDefault(field.keyValue, stringResource(InputFieldConstants.selectPlaceholder))
        DropdownMenu(
            items = dropdownItems,
            value = typeOfPeriod,
            label = stringResource(InputFieldConstants.typeOfLoss)
        ) {
            // The chosen item's value is converted to `Int` and handed to `onCycleDaysSelected`.
            viewModel.onCycleDaysSelected(it.toInt())
        }
    }

    @Composable
    private fun WeeksPregnantDropdown(field: ViewItem<Int>) {
        val dropdownList = remember {
            buildList {
                // The half-open range `1..<45` yields 44 entries, weeks 1 through 44, each
                // labelled with its quantity string and carrying the week number as its value.
                for (v in 1..<45) {
                    add(
                        NamedValue(resources.getQuantityString(StringIds.stringId, v, v), v)
                    )
                }
            }.toPersistentList()
        }
        val selectedItem =
            if (field.keyValue != -1) {
                pluralStringResource(StringIds.stringId, field.keyValue, field.keyValue)
            } else {
                stringResource(InputFieldConstants.selectPlaceholder)
            }

        DropdownMenu(
            items = dropdownList,
            value = selectedItem,
            label = stringResource(InputFieldConstants.weeksPregnant),
            isError = field.isExpanded,
            supportingText = if (field.isExpanded) stringResource(field.positionValue) else "",
            showRequired = true
        ) {
            viewModel.onWeeksSelected(it.toInt())
        }
    }

    /**
     * Reports user properties with an always-yes flagged ad target, schedules the settings worker,
     * replaces this fragment with the finish fragment for `date`, and then resets the view model.
     */
    private fun navigateToFinish(date: String) {
        OviaApplication.getInstance().reportUserPropertiesWith(
            AdInfoPresenter.adManagerInfo, listOf(FlaggedAdTarget(isAlwaysYes = true))
        )
        BaseSettingsWorker.scheduleWork(requireContext().applicationContext)
        // Assumes the host is a `BaseFragmentHolderActivity`; any other host makes this cast throw
        // `ClassCastException`.
        val activity = requireActivity() as BaseFragmentHolderActivity

        // The third argument is `false`.
        activity.replaceFragment(
            FertilityFinishLossFragment.newInstance(date),
            "FertilityFinishLossFragment",
            false
        )

        viewModel.reset()
    }

    @Composable
    private fun DateOfLossDialog(field: ViewItem<*>) {
        val now = LocalDateTime.now()
        // `selection` and `endMillis` are both converted with the same UTC helper, so they are on
        // the same time basis.
        val nowMillis = now.localDateTimeToUtcEpochMillis()
        val date = field.extra as? LocalDate
        // Preselects the stored `LocalDate` at midnight when `extra` holds one; otherwise, for
        // example when `extra` is null or another type, it preselects the current time.
        val defaultSelection =
            date?.atStartOfDay()?.let { it.localDateTimeToUtcEpochMillis() } ?: nowMillis
        DatePickerConfig(
            titleResId = InputFieldConstants.dateOfLoss,
            selection = defaultSelection,
            endMillis = nowMillis,
            onDismissListener = {
                viewModel.reset()
            },
            onPositiveListener = {
                viewModel.onDateSelected(it)
            }
        )
            .createPicker()
            .show(childFragmentManager, "BrandedDatePickerDialog")
    }

    companion object
}
