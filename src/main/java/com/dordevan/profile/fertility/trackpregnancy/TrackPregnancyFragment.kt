/*
 * Renders a pregnancy-details form in Compose and saves it through TrackPregnancyViewModel. The
 * form collects height, weight, due-date method, due date and nickname. Field edits go to the view
 * model through updateWrapper. The view model's uiState flow decides what TrackPregnancyScreen
 * shows, and its progress flow decides which picker Dialogs opens. After a successful save, the
 * fragment schedules BaseSettingsWorker and keeps a spinner up until a local broadcast arrives.
 * settingsReceiver then either builds the next activity stack or calls emitFailure. The receiver
 * is registered in onViewCreated and unregistered on status 22 or in onDestroyView.
 */
package com.dordevan.profile.fertility.trackpregnancy

import app.analytics.Analytics
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.ErrorSummary
import com.dordevan.branding.theme.views.NamedValue
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.DropdownMenu
import com.dordevan.branding.theme.views.PrimaryTextField
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.dropdownTrailingIcon
import com.dordevan.branding.theme.views.textRequiredFields
import com.dordevan.profile.ProfileLabelResourceIds
import com.dordevan.profile.ProfileEditStrings
import com.britezo.ovia.data.model.enums.DueDateMethod
import com.britezo.ovia.model.enums.WeightPickerMode
import com.britezo.ovia.model.enums.units.Units
import com.britezo.ovia.services.BaseSettingsWorker
import com.britezo.ovia.services.gcm.LocalNotificationRefreshService
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.fragment.WeeksDaysPickerDialog
import com.britezo.ovia.ui.fragment.settings.settingsinput.DataSaved
import com.britezo.ovia.ui.fragment.settings.settingsinput.ModelContent
import com.britezo.ovia.utils.AppUtils
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.viewmodel.ViewItem
import ui.dialog.DatePickerConfig
import ui.dialog.HeightPickerDialogFragment
import ui.dialog.WeightPickerDialog
import com.britezo.ovia.utils.error.ErrorUtils
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.collections.immutable.toPersistentList
import androidx.compose.foundation.text.KeyboardOptions
import app.ui.setupMenu
import coverage.ErrorScreen
import com.britezo.ovia.ui.fragment.settings.common.DataSaved as showDataSaved
import text.epochMillisToLocalDate
import text.localDateTimeToUtcEpochMillis

/**
 * Fragment that hosts the screen. It reads its flags from the arguments built by createArguments,
 * and both Compose and the broadcast receiver call back into the same viewModel.
 */
class TrackPregnancyFragment : TrackPregnancyHiltFragment() {

    /**
     * Set from the arguments in onViewCreated. When true, it adds a profile analytics event on
     * success and two extra intents to the activity stack in handleStatus.
     */
    private var sourceFromProfile = false
    /**
     * Scoped to this fragment. It supplies uiState, progress and selectedValues, and it receives
     * every edit, dialog result and save request.
     */
    private val viewModel: TrackPregnancyViewModel by viewModels()

    /**
     * Injected factory for the first intent of the stack in handleStatus, which is always called
     * with view -1.
     */
    @Inject
    lateinit var getMainActivityIntent: (context: Context, view: Int) -> Intent

    /**
     * Injected factory used only when sourceFromProfile is set, with a fragment name and a null
     * bundle.
     */
    @Inject
    lateinit var getFragmentIntent: (context: Context, fragment: String, profile: Bundle?) -> Intent

    override fun getScreenName(): String = "TrackPregnancyFragment"

    @Composable
    override fun ComposableContent() {
        TrackPregnancyScreen()
        Dialogs()
    }

    @Composable
    private fun Content(
        model: TrackPregnancyInputModel,
    ) {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(horizontal = ThemeDimens.screenHorizontalPadding)
        ) {
            // Remembered so the same requester survives recomposition; it is shared by the scroll
            // effect below and the error summary that owns it.
            val bringIntoViewRequester = remember { BringIntoViewRequester() }

            val errors = viewModel.selectedValues

            // Keyed on the selected values, so this runs again whenever that list changes; while
            // model.isLoading holds, it scrolls the error summary (which owns this requester) into
            // view.
            LaunchedEffect(errors) {
                if (model.isLoading) {
                    bringIntoViewRequester.bringIntoView()
                }
            }
            TrackPregnancyErrorSummary(model, bringIntoViewRequester)
            textRequiredFields(Modifier.padding(vertical = ThemeDimens.sectionSpacing))
            HeightField(model.heightField, model.heightUnits) {
                viewModel.updateWrapper(model.heightField, it)
            }
            WeightField(model.weightField, model.weightUnits) {
                viewModel.updateWrapper(model.weightField, it)
            }
            MethodDropdown(model.dueDateMethodField) {
                viewModel.updateWrapper(model.dueDateMethodField, it)
            }
            // Gets the dropdown's current keyValue so the label switches as soon as the method
            // changes.
            DueDateField(
                model.dueDateField,
                model.dueDateMethodField.keyValue,
            ) {
                viewModel.updateDialogState()
            }
            NicknameField(model.extraField) {
                viewModel.updateWrapper(model.extraField, it)
            }
            val text = stringResource(ProfileEditStrings.saveLabel)
            // Calls the same save() as the menu's done action and the error screen's retry.
            PrimaryButton(
                text,
                Modifier.fillMaxWidth(),
                onClick = {
                    viewModel.save()
                }
            )
        }
    }

    @Composable
    private fun DueDateField(
        field: ViewItem<String>,
        method: DueDateMethod?,
        onTap: () -> Unit
    ) {
        AnimatedVisibility(
            visible = field.isVisible,
            enter = fadeIn() + slideInVertically(),
        ) {
            val label = when (method) {
                DueDateMethod.WEEKS_PREGNANT -> {
                    stringResource(ProfileEditStrings.weeksPregnantLabel)
                }

                else -> {
                    stringResource(ProfileEditStrings.dueDateLabel)
                }
            }

            var text = field.keyValue
            if (text.isEmpty()) {
                text = getString(ProfileEditStrings.selectPlaceholder)
            }

            // For each ViewItem in this form, isExpanded drives the error styling and
            // positionValue is the string resource for the error text.
            PrimaryTextField(
                value = text,
                label = label,
                modifier = Modifier.padding(top = ThemeDimens.fieldSpacing),
                singleLine = true,
                isError = field.isExpanded,
                errorText = stringResource(field.positionValue),
                trailingIcon = dropdownTrailingIcon(false),
                keyboardOptions = KeyboardOptions(autoCorrectEnabled = false),
                readOnly = true,
                isClickable = true,
                onClick = onTap
            )
        }
    }

    @Composable
    private fun HeightField(
        height: ViewItem<Float>,
        units: Units,
        onChange: (Float) -> Unit
    ) {
        val value =
            if (height.keyValue == -1f) {
                getString(ProfileEditStrings.selectPlaceholder)
            } else {
                AppUtils.formatHeight(resources, height.keyValue, units)
            }
        PrimaryTextField(
            value = value,
            label = stringResource(ProfileEditStrings.heightLabel),
            singleLine = true,
            isError = height.isExpanded,
            errorText = stringResource(height.positionValue),
            trailingIcon = dropdownTrailingIcon(false),
            keyboardOptions = KeyboardOptions(autoCorrectEnabled = false),
            readOnly = true,
            isClickable = true,
            onClick = {
                HeightPickerDialogFragment.newInstance(height.keyValue)
                    .run {
                        setListener { feet, inches ->
                            onChange(feet)
                        }
                        // Shown on the parent fragment manager under a fixed tag.
                        show(this@TrackPregnancyFragment.parentFragmentManager, "height_picker")
                    }
            }
        )
    }

    @Composable
    private fun MethodDropdown(
        dropDownItem: ViewItem<DueDateMethod?>,
        onSelect: (DueDateMethod) -> Unit
    ) {
        // Remembered without keys, so the labelled list is built once and reused for every
        // recomposition of this call site.
        val items = remember {
            DueDateMethod.entries.map {
                NamedValue(
                    getString(it.stringResId),
                    it
                )
            }.toPersistentList()
        }

        val method = dropDownItem.keyValue
        // A null method, meaning nothing chosen yet, shows the select placeholder instead of a
        // method label.
        val text = method?.let { getString(it.stringResId) } ?: stringResource(ProfileEditStrings.selectPlaceholder)
        DropdownMenu(
            items = items,
            value = text,
            label = stringResource(ProfileEditStrings.dueDateMethodLabel),
            isError = dropDownItem.isExpanded,
            supportingText = stringResource(dropDownItem.positionValue),
            onItemChangedListener = { onSelect(DueDateMethod.valueOf(it)) }
        )
    }

    @Composable
    private fun NicknameField(field: ViewItem<String>, onChange: (String) -> Unit) {
        PrimaryTextField(
            value = field.keyValue,
            label = stringResource(ProfileEditStrings.nicknameLabel),
            modifier = Modifier.padding(vertical = ThemeDimens.fieldSpacing),
            singleLine = true,
            isError = field.isExpanded,
            errorText = stringResource(field.positionValue),
            keyboardOptions = KeyboardOptions(autoCorrectEnabled = false),
            onValueChange = onChange
        )
    }

    @Composable
    private fun TrackPregnancyErrorSummary(
        model: TrackPregnancyInputModel,
        bringIntoViewRequester: BringIntoViewRequester
    ) {
        // Starts hidden, so the first appearance of the summary animates.
        val visibleState = remember { MutableTransitionState(false) }
        val focusRequested = remember { mutableStateOf(false) }
        val errors = viewModel.selectedValues
        LaunchedEffect(errors) {
            if (model.isLoading) {
                visibleState.targetState = true
                focusRequested.value = true
            }
        }
        // The summary is only in the tree while model.isLoading holds; its texts come from the
        // resource ids returned by getSelectedValues.
        if (model.isLoading) {
            ErrorSummary(viewModel.selectedValues.map { resources.getString(it) },
                focusRequested,
                visibleState,
                bringIntoViewRequester)
        }
    }

    @Composable
    private fun TrackPregnancyScreen() {
        when (val state = viewModel.uiState.collectAsState().value) {
            is UiState.Error -> {
                ErrorScreen(ErrorUtils.createErrorContent(LocalContext.current)) {
                    viewModel.save()
                }
            }

            UiState.Empty, UiState.Loading -> {
                ProgressIndicator()
            }

            is UiState.Success<*> -> {
                val content = state.data
                if (content is ModelContent) {
                    // The cast assumes the model inside ModelContent is a
                    // TrackPregnancyInputModel; any other type throws ClassCastException.
                    Content(model = content.model as TrackPregnancyInputModel)
                } else if (content is DataSaved) {
                    if (content.isSuccess) {
                        // Keyed on content, so the events and the scheduling run once per
                        // DataSaved value rather than on every recomposition.
                        LaunchedEffect(content) {
                            Analytics.logEvent("PregDetailsSuccess")
                            if (sourceFromProfile) {
                                Analytics.logEventWithProperty(
                                    "WYGCompletedInProfile",
                                    "selection",
                                    "PMT"
                                )
                            }
                            // The spinner stays up after this. The screen moves on only when
                            // settingsReceiver hands status 22 to handleStatus.
                            BaseSettingsWorker.scheduleWork(requireContext())
                        }
                        ProgressIndicator()
                    } else {
                        LaunchedEffect(content) { Analytics.logEvent("PregDetailsFailure") }
                        // Logged once per content value, then the form is redrawn inside the
                        // failure wrapper so the user can edit and save again.
                        showDataSaved(false, requireActivity()) {
                            Content(model = content.model as TrackPregnancyInputModel)
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun Dialogs() {
        when (val state = viewModel.progress.collectAsState().value) {
            is ViewEvent.ShowContentEvent<*> -> {
                when (val dialog = state.type as TrackPregnancyDialogs) {
                    is TrackPregnancyDialogs.DatePickerDialog -> {
                        // The allowed range runs from today minus daysLowerLimit to today plus
                        // daysUpperLimit. With limits of 10 and 20, for example, the picker spans
                        // 30 days and today sits ten days after its start.
                        val today = LocalDate.now()
                        val dueDateRangeLimit = today.minusDays(
                            dialog.dueDateMethod.daysLowerLimit
                        )
                        val dueDateMaxRangeLimit = today.plusDays(
                            dialog.dueDateMethod.daysUpperLimit
                        )

                        DatePickerConfig(
                            title = resources.getString(dialog.dueDateMethod.stringResId),
                            selection = dialog.selectedDate.atStartOfDay().localDateTimeToUtcEpochMillis(),
                            startMillis = dueDateRangeLimit.atStartOfDay().localDateTimeToUtcEpochMillis(),
                            endMillis = dueDateMaxRangeLimit.atStartOfDay().localDateTimeToUtcEpochMillis(),
                            onDismissListener = {
                                viewModel.resetProgress()
                            },
                            onPositiveListener = { date ->
                                viewModel.onDateSelected(
                                    selectedDate = epochMillisToLocalDate(date)
                                )
                            }
                        ).createPicker().show(
                            parentFragmentManager,
                            "BrandedDatePickerDialog"
                        )
                    }
                    is TrackPregnancyDialogs.WeeksPickerDialog -> {
                        val label = getString(ProfileEditStrings.weeksPickerTitle)
                        WeeksDaysPickerDialog.create(
                            label,
                            initialWeeks = dialog.selectedWeeks,
                            initialDays = dialog.selectedDays,
                            listener = object : WeeksDaysPickerDialog.OnWeeksDaysSelectedListener {
                              // Turns an elapsed duration into a date by counting back from today.
                              // For 3 weeks and 2 days, it subtracts 3 * 7 + 2 = 23 days. It also
                              // builds a readable label, such as 3 weeks and 2 days, from plural
                              // resources.
                              override fun onWeeksDaysSelected(weeks: Int, days: Int) {
                                val localDate = LocalDate.now()
                                val dueDay = localDate.minusDays(
                                    (weeks * 7 + days).toLong()
                                )
                                val sb = StringBuilder()
                                if (weeks > 0) {
                                    sb.append(
                                        weeks.toString() + " " + resources.getQuantityString(
                                            ProfileLabelResourceIds.weeksPlural,
                                            weeks,
                                            weeks,
                                        )
                                    )
                                }
                                // The conjunction is added only when both parts are non-zero, so 0
                                // weeks and 4 days gives just the days part.
                                if (weeks > 0 && days > 0) {
                                    sb.append(" " + getString(ProfileEditStrings.andConjunction) + " ")
                                }
                                if (days > 0) {
                                    sb.append(
                                        days.toString() + " " + resources
                                            .getQuantityString(
                                                ProfileLabelResourceIds.daysPlural,
                                                days,
                                                days,
                                            )
                                    )
                                }
                                // When both inputs are zero, neither branch appends anything, so
                                // the label falls back to zero followed by the zero-duration unit.
                                if (sb.isEmpty()) {
                                    sb.append("0 " + getString(ProfileEditStrings.zeroDurationUnit))
                                }

                                // Unlike the date picker, this path also passes the display text
                                // along with the computed date.
                                viewModel.onDateSelected(dueDay, sb.toString())
                              }
                            },
                            dismissCallback = {
                                viewModel.resetProgress()
                            }
                        ).show(
                            parentFragmentManager,
                            "WeekPickerFragment"
                        )
                    }
                }
            }

            else -> {}
        }
    }

    @Composable
    private fun WeightField(weight: ViewItem<Float>, units: Units, onChange: (Float) -> Unit) {
        val value =
            if (weight.keyValue == -1f) {
                getString(ProfileEditStrings.selectPlaceholder)
            } else {
                AppUtils.formatWeight(resources, weight.keyValue, units)
            }
        PrimaryTextField(
            value = value,
            label = stringResource(ProfileEditStrings.weightLabel),
            modifier = Modifier.padding(vertical = ThemeDimens.fieldSpacing),
            singleLine = true,
            isError = weight.isExpanded,
            errorText = stringResource(weight.positionValue),
            trailingIcon = dropdownTrailingIcon(false),
            keyboardOptions = KeyboardOptions(autoCorrectEnabled = false),
            readOnly = true,
            isClickable = true,
            onClick = {
                val weightInit = weight.keyValue
                WeightPickerDialog.create(WeightPickerMode.ADULT, weightInit).run {
                    setListener(object : WeightPickerDialog.OnWeightSelectedListener {
                        override fun onWeightSelected(weightInKg: Float, weightText: String) =
                            onChange(weightInKg)
                    })
                    // Each tap creates and shows a new dialog under a fixed tag.
                    show(this@TrackPregnancyFragment.parentFragmentManager, "weight_picker")
                }
            })
    }

    /**
     * Reads the status extra, using 50 when it is missing, and passes it on. It only hears
     * broadcasts sent through LocalBroadcastManager to the action registered in onViewCreated.
     */
    private val settingsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val status = intent.getIntExtra(STATUS, 50)
            handleStatus(status)
        }
    }

    /**
     * Any status other than 22 calls emitFailure on the view model. On success, it builds the
     * intent list in order: main activity first, then, when opened from the profile, the More
     * screen and finally the Profile fragment holder. startActivities puts the last intent on top,
     * so the user lands on Profile with the others beneath it.
     */
    private fun handleStatus(status: Int) {
        // Status 22 means the settings update finished successfully
        if (status == 22) {
            // Unregistered before navigating, so a second broadcast cannot start the activity
            // stack again.
            LocalBroadcastManager.getInstance(requireContext())
                .unregisterReceiver(settingsReceiver)
            LocalNotificationRefreshService.cancelRefresh(requireContext().applicationContext)

            val results = mutableListOf(getMainActivityIntent(requireContext(), -1))
            if (sourceFromProfile) {
                results.add(getFragmentIntent(requireContext(), "MoreFragment", null))
                val fragmentIntent = BaseFragmentHolderActivity.createIntent(
                    requireContext(),
                    "ProfileFragment"
                )
                results.add(fragmentIntent)
            }
            // If the fragment is no longer attached, activity is null and nothing is started.
            activity?.startActivities(results.toTypedArray())
        } else {
            viewModel.emitFailure()
        }
    }

    override fun onDestroyView() {
        // Unregisters while requireContext still works, before the superclass tears the view down.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(settingsReceiver)
        super.onDestroyView()
    }

    /**
     * Sets the title and reads the source flag before anything that uses it. It then wires the
     * menu's done action to save(), registers the settings receiver, logs the display event and
     * installs the back handler.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.setTitle(ProfileEditStrings.trackPregnancyTitle)
        // A missing argument or a null bundle both end up as false.
        sourceFromProfile = arguments?.getBoolean("sourceFromProfile") ?: false

        requireActivity().setupMenu(
            this,
            onDone = { viewModel.save() }
        )

        // Each view creation registers the receiver once; onDestroyView removes it again.
        val filter = IntentFilter("com.britezo.ovia.settings_updated")
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(settingsReceiver, filter)
        Analytics.logEvent("PregDetailsDisplayed")

        // Tied to viewLifecycleOwner, so it is removed with the view. It logs the cancel and
        // disables itself before re-dispatching. Without that step, onBackPressed would call this
        // same callback again instead of the next handler.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            Analytics.logEvent("PregDetailsCancelled")
            isEnabled = false
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    companion object {
        /**
         * Key of the int extra that settingsReceiver reads from the broadcast.
         */
        private const val STATUS = "com.britezo.ovia.services.status"

        /**
         * Puts both flags into a new Bundle under their parameter names. onViewCreated reads
         * sourceFromProfile back under that key, and prefillData defaults to false when omitted.
         */
        fun createArguments(sourceFromProfile: Boolean, prefillData: Boolean = false): Bundle {
            val bundle = Bundle()
            bundle.putBoolean("sourceFromProfile", sourceFromProfile)
            bundle.putBoolean("prefillData", prefillData)
            return bundle
        }
    }
}
