/*
 * Shows and saves the postpartum details form in Compose, driven by the fragment-scoped
 * PostpartumViewModel. ComposableContent renders PostpartumInfo, which switches on
 * viewModel.state, and Dialogs, which shows help dialogs from viewModel.progress. Field edits go
 * back through viewModel.updateWrapper, and the save button, the menu action and the error-screen
 * retry all call viewModel.save, whose result comes back as a DataSaved success state.
 * onViewCreated reads the arguments and registers a local broadcast receiver that onDestroyView
 * unregisters. Status broadcasts either relaunch a main-screen activity stack or tell the view
 * model that settings were updated.
 */
package com.dordevan.profile.fertility.postpartum

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.extensions.formatDate
import com.dordevan.branding.theme.views.DropdownMenu
import com.dordevan.branding.theme.views.ErrorSummary
import com.dordevan.branding.theme.views.NamedValue
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.primaryTextField
import com.dordevan.branding.theme.views.textRequiredFields
import com.dordevan.profile.R
import com.dordevan.profile.fertility.CycleLengthDropDown
import com.dordevan.profile.fertility.CycleTypeDropDown
import com.dordevan.profile.fertility.DaysOfLastPeriodCalendar
import com.dordevan.profile.fertility.PeriodLengthDropDown
import com.britezo.ovia.data.model.enums.CycleType
import com.britezo.ovia.data.model.enums.DeliveryType
import com.britezo.ovia.data.model.enums.TrackPeriod
import com.britezo.ovia.services.BaseSettingsWorker
import com.britezo.ovia.services.gcm.LocalNotificationRefreshService
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.fragment.settings.settingsinput.DataSaved
import com.britezo.ovia.ui.fragment.settings.settingsinput.ModelContent
import com.britezo.ovia.viewmodel.ViewItem
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import app.analytics.Analytics
import com.britezo.ovia.ui.fragment.settings.common.DataSaved as DataSavedContent
import app.ui.setupMenu
import coverage.ErrorScreen
import dagger.hilt.android.AndroidEntryPoint
import dialogs.ErrorDialog
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import kotlinx.collections.immutable.toPersistentList
import com.britezo.ovia.utils.error.ErrorUtils
import text.epochMillisToLocalDate
import text.reformatDate
import ui.dialog.DatePickerConfig

/**
 * Hilt injects this fragment's dependencies. The view model is obtained lazily through
 * viewModels(), so it lives in this fragment's scope.
 */
@AndroidEntryPoint
class PostpartumInfoFragment: PostpartumHiltFragment() {

    /**
     * Injected factory that builds the first intent of the relaunch stack from a context and an
     * Int; handleSettingsStatus passes -1.
     */
    @Inject lateinit var getMainActivityIntent: (Context, Int) -> Intent

    /**
     * Injected factory that builds an intent from a context, a screen name and an optional Bundle;
     * handleSettingsStatus uses it with "MoreFragment" and no extras.
     */
    @Inject lateinit var getFragmentIntent: (Context, String, Bundle?) -> Intent

    /**
     * Filled from the arguments in onViewCreated. When true, a saved result schedules
     * BaseSettingsWorker and shows a progress indicator instead of the saved-content screen.
     */
    private var switchingFromPregMode: Boolean = false

    override fun getScreenName(): String = "PostpartumInfoFragment"

    private val viewModel: PostpartumViewModel by viewModels()

    /**
     * Shared horizontal and top inset for the form fields; the bottom is zero so stacked fields
     * don't double their spacing.
     */
    private val contentPadding = PaddingValues(
        start = ThemeDimens.dp46,
        top = ThemeDimens.paddingStandard,
        end = ThemeDimens.dp46,
        bottom = 0.dp
    )

    /**
     * Both composables are always composed. Dialogs draws nothing unless the progress flow holds a
     * WhatsThis content event.
     */
    @Composable
    override fun ComposableContent() {
        PostpartumInfo()
        Dialogs()
    }

    /**
     * Lays out the scrollable form for one PostpartumFormState. The same BringIntoViewRequester is
     * passed to PostpartumErrorSummary so the error summary can be scrolled to.
     */
    @Composable
    private fun Content(model: PostpartumFormState) {
        val bringIntoViewRequester = remember { BringIntoViewRequester() }
        // Keyed on viewModel.selectedDates, so the scroll runs again only when that value changes,
        // not on every recomposition.
        LaunchedEffect(viewModel.selectedDates) {
            if (model.periodValid) {
                bringIntoViewRequester.bringIntoView()
            }
        }
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            textRequiredFields(Modifier.padding(contentPadding))
            PostpartumErrorSummary(model, bringIntoViewRequester)
            DeliveryDateInput(model.deliveryDateWrapper)
            DeliveryTypeDropDown(model.deliveryTypeWrapper)
            TrackPeriodDropDown(model.trackPeriodWrapper)
            // Cycle details are only offered when period tracking was not already on
            if (model.trackPeriodWrapper.key != TrackPeriod.YES) {
                // The block expands when the user picks YES in the track-period dropdown and
                // shrinks again if they pick anything else.
                AnimatedVisibility(
                    visible = model.trackPeriodWrapper.keyValue == TrackPeriod.YES,
                    enter = expandVertically(),
                    exit = shrinkVertically()
                ) {
                    CycleTrackingLayout(model, viewModel)
                }
            }
            // Saving is asynchronous. The outcome reaches PostpartumInfo as a state change, not as
            // a return value.
            PrimaryButton(
                text = stringResource(R.string.postpartum_button_text),
                modifier = Modifier.fillMaxWidth()
                    .padding(horizontal = ThemeDimens.dp49, vertical = ThemeDimens.dp18),
                onClick = {
                    viewModel.save()
                }
            )
        }
    }

    /**
     * Groups the cycle-type dropdown with the length dropdowns and the last-period calendar. Every
     * control reports changes through viewModel.updateWrapper, or through the clear-all and date
     * callbacks for the calendar, and reports help requests through viewModel.showMessage.
     */
    @Composable
    fun CycleTrackingLayout(
        model: PostpartumFormState,
        viewModel: PostpartumViewModel,
        modifier: Modifier = Modifier
    ) {
        val cyclePadding = PaddingValues(
            start = ThemeDimens.dp46,
            top = ThemeDimens.paddingStandard,
            end = ThemeDimens.dp46
        )
        Column(modifier = modifier) {
            CycleTypeDropDown(
                model.cycleTypeWrapper,
                viewModel::updateWrapper,
                Modifier.padding(
                    start = ThemeDimens.dp46,
                    top = ThemeDimens.paddingStandard,
                    end = ThemeDimens.dp46
                ),
                viewModel::showMessage
            )
            // Choosing NO_PERIOD hides the cycle length, period length and calendar inputs
            // entirely.
            if (model.cycleTypeWrapper.keyValue != CycleType.NO_PERIOD) {
                CycleLengthDropDown(
                    model.primaryCountWrapper,
                    viewModel::updateWrapper,
                    Modifier.padding(cyclePadding),
                    onUpdateDialogState = viewModel::showMessage
                )
                PeriodLengthDropDown(
                    model.secondaryCountWrapper,
                    viewModel::updateWrapper,
                    Modifier.padding(cyclePadding),
                    onUpdateDialogState = viewModel::showMessage
                )
                // The calendar's expanded flag comes from datesWrapper, and its clear-all flag is
                // read from the form state's clearAllState.
                DaysOfLastPeriodCalendar(
                    model.datesWrapper.isExpanded,
                    model.clearAllState.value,
                    viewModel::onClearAllChanged,
                    viewModel::onDatesSelected
                )
            }
        }
    }

    /**
     * The delivery date is stored as yyyy-MM-dd text and shown as the full month name, a two-digit
     * day and the year.
     */
    @Composable
    private fun DeliveryDateInput(deliveryDateItem: ViewItem<String>) {
        val deliveryDate = deliveryDateItem.keyValue
        // An empty stored value shows the placeholder resource instead of calling reformatDate on
        // an empty string.
        val deliveryDateText = if (deliveryDate.isEmpty()) {
            stringResource(R.string.postpartum_empty_value)
        } else {
            deliveryDate.reformatDate("yyyy-MM-dd", "MMMM dd, yyyy")
        }
        val baseModifier = Modifier
            .padding(contentPadding)
        // The field is read-only, so the value can only change through the date picker opened on
        // click. The error outline follows the item's isExpanded flag.
        primaryTextField(
            value = deliveryDateText,
            label = stringResource(R.string.postpartum_delivery_date_label),
            placeholder = stringResource(R.string.postpartum_delivery_date_hint),
            onValueChange = { formatDate(it) },
            modifier = baseModifier,
            readOnly = true,
            isError = deliveryDateItem.isExpanded,
            onClick = {
                DatePickerConfig(
                    title = getString(R.string.postpartum_delivery_date_picker_title),
                    onPositiveListener = { millis ->
                        val dateText = epochMillisToLocalDate(millis)
                            .format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                        viewModel.updateWrapper(deliveryDateItem, dateText)
                    }
                ).createPicker().show(childFragmentManager, "BrandedDatePickerDialog")
            }
        )
    }

    /**
     * UNSPECIFIED is left out of the choices but can still be the current value, and its label is
     * shown through getLabel.
     */
    @Composable
    private fun DeliveryTypeDropDown(deliveryTypeItem: ViewItem<DeliveryType>) {
        val deliveryType = deliveryTypeItem.keyValue
        val modifier = Modifier
            .padding(contentPadding)
        // The change listener passes the chosen name to DeliveryType.valueOf, which throws
        // IllegalArgumentException for any string that isn't a constant name.
        DropdownMenu(
            items = DeliveryType.entries
                .filter { it != DeliveryType.UNSPECIFIED }
                .map {
                    NamedValue(stringResource(id = it.stringResId), it)
                }.toPersistentList(),
            value = deliveryType.getLabel(requireContext()),
            label = stringResource(R.string.postpartum_delivery_type_title),
            modifier = modifier,
            isError = deliveryTypeItem.isExpanded,
            supportingText = stringResource(R.string.postpartum_delivery_type_helper),
            showRequired = true,
            onItemChangedListener = {
                viewModel.updateWrapper(deliveryTypeItem, DeliveryType.valueOf(it))
            }
        )
    }

    /**
     * Only a ShowContentEvent whose type is WhatsThis produces a dialog; every other progress
     * value draws nothing.
     */
    @Composable
    private fun Dialogs() {
        val event = viewModel.progress.collectAsState().value
        when (event) {
            is ViewEvent.ShowContentEvent<*> -> {
                val type = event.type
                if (type is WhatsThis) {
                    WhatsThisDialog(type.title, type.message)
                }
            }

            else -> {}
        }
    }

    /**
     * An AnnotatedString is reduced to its plain text, so any styling is dropped. A CharSequence
     * that is neither an AnnotatedString nor a String shows no dialog. Dismissing the dialog calls
     * viewModel.resetProgress.
     */
    @Composable
    private fun WhatsThisDialog(title: String, message: CharSequence) {
        when (message) {
            is AnnotatedString -> {
                ErrorDialog(title = title, message = message.text, onDismissed = { viewModel.resetProgress() })
            }
            is String -> {
                ErrorDialog(title = title, message = message, onDismissed = { viewModel.resetProgress() })
            }
        }
    }

    /**
     * visibleState starts hidden and is switched to visible by the effect, so the summary animates
     * in. Each element of viewModel.selectedDates is treated as a string resource id for one error
     * line.
     */
    @Composable
    private fun PostpartumErrorSummary(model: PostpartumFormState, bringIntoViewRequester: BringIntoViewRequester) {
        val visibleState = remember { MutableTransitionState(false) }
        val focusRequested = remember { mutableStateOf(false) }
        LaunchedEffect(viewModel.selectedDates) {
            if (model.periodValid) {
                visibleState.targetState = true
                focusRequested.value = true
            }
        }
        // The summary is composed only while periodValid is true.
        if (model.periodValid) {
            ErrorSummary(
                viewModel.selectedDates.map {
                    resources.getString(it)
                },
                focusRequested = focusRequested,
                visibleState = visibleState,
                requester = bringIntoViewRequester
            )
        }
    }

    /**
     * Empty and Loading both show a spinner. Error shows an error screen whose action retries
     * save. Success renders either the form (ModelContent) or the save outcome (DataSaved); any
     * other data renders nothing.
     */
    @Composable
    private fun PostpartumInfo() {
        val state = viewModel.state.collectAsState().value
        when (state) {
            UiState.Empty, UiState.Loading -> {
                ProgressIndicator()
            }
            is UiState.Error -> {
                ErrorScreen(
                    error = ErrorUtils.createErrorContent(LocalContext.current),
                    onAction = { viewModel.save() }
                )
            }
            is UiState.Success<*> -> {
                val content = state.data
                if (content is ModelContent) {
                    // A ModelContent reaching this screen must carry a PostpartumFormState; any other
                    // model makes this cast throw.
                    val model = content.model as PostpartumFormState
                    Content(model)
                } else if (content is DataSaved) {
                    val isSuccess = content.isSuccess
                    // Keyed on the DataSaved instance, so analytics and scheduling run once per
                    // save result, not on every recomposition.
                    LaunchedEffect(content) {
                        if (isSuccess) {
                            Analytics.logEvent("PPDetailsSuccess")
                            // Periodic notification refresh is scheduled with the application
                            // context, so the scheduling doesn't hold this activity.
                            LocalNotificationRefreshService.schedulePeriodicRefresh(requireContext().applicationContext)
                        } else {
                            Analytics.logEvent("PPDetailsFailure")
                        }
                        // The settings worker is scheduled after any save result in this mode,
                        // whether it succeeded or failed.
                        if (switchingFromPregMode) {
                            BaseSettingsWorker.scheduleWork(requireContext())
                        }
                    }
                    if (switchingFromPregMode) {
                        ProgressIndicator()
                    } else {
                        // The form is passed as content to DataSavedContent. Like the ModelContent
                        // branch, the cast throws if the saved model isn't a PostpartumFormState.
                        DataSavedContent(isSuccess, requireActivity()) {
                            Content(content.model as PostpartumFormState)
                        }
                    }
                }
            }
        }
    }

    /**
     * Works like DeliveryTypeDropDown, except that an empty label falls back to the placeholder
     * text.
     */
    @Composable
    private fun TrackPeriodDropDown(trackPeriodItem: ViewItem<TrackPeriod>) {
        val trackPeriod = trackPeriodItem.keyValue
        var label = trackPeriod.getLabel(requireContext())
        if (label.isEmpty()) {
            label = stringResource(R.string.postpartum_empty_value)
        }
        val modifier = Modifier
            .padding(contentPadding)
        DropdownMenu(
            items = TrackPeriod.entries
                .filter { it != TrackPeriod.UNSPECIFIED }
                .map {
                    NamedValue(stringResource(id = it.stringResId), it)
                }.toPersistentList(),
            value = label,
            label = stringResource(R.string.postpartum_period_title),
            modifier = modifier,
            isError = trackPeriodItem.isExpanded,
            supportingText = stringResource(R.string.postpartum_select_one),
            showRequired = true,
            onItemChangedListener = {
                viewModel.updateWrapper(trackPeriodItem, TrackPeriod.valueOf(it))
            }
        )
    }

    /**
     * Unregisters the receiver that onViewCreated registered, keeping one registration per view
     * lifetime so broadcasts don't reach a destroyed view.
     */
    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(settingsReceiver)
        super.onDestroyView()
    }

    private val settingsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without the status extra yields 50, which is not 22, so it is handled as
            // a settings update.
            val status = intent.getIntExtra("com.britezo.ovia.services.status", 50)
            handleSettingsStatus(status)
        }
    }

    /**
     * Any status other than 22, including the default of 50, only tells the view model that
     * settings were updated.
     */
    private fun handleSettingsStatus(status: Int) {
        // Status 22 relaunches the main screen stack on the profile page
        if (status == 22) {
            val intent = getMainActivityIntent(requireContext(), -1)
            val intentModel = getFragmentIntent(requireContext(), "MoreFragment", null)
            val mainFragmentHolderActivityIntent =
                BaseFragmentHolderActivity.createIntent(requireContext(), "ProfileFragment")
            // startActivities stacks these intents in order, so the profile holder ends up on top
            // with the More screen and the main screen behind it. Nothing starts if the fragment
            // is detached.
            val intents = arrayOf(intent, intentModel, mainFragmentHolderActivityIntent)
            activity?.startActivities(intents)
        } else {
            viewModel.onSettingsUpdated()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.title = getString(R.string.postpartum_info_title)
        // Missing arguments or a missing key both default to false.
        switchingFromPregMode = arguments?.getBoolean("switching_from_preg_mode") ?: false
        requireActivity().setupMenu(this) {
            viewModel.save()
        }

        // Only broadcasts sent through LocalBroadcastManager with this exact action reach
        // settingsReceiver.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(settingsReceiver, IntentFilter("com.britezo.ovia.settings_updated"))
        Analytics.logEvent("PPDetailsDisplayed")
        // Tied to the view lifecycle. The callback logs the cancel, disables itself and then
        // re-dispatches back. Disabling it first lets the next handler perform the navigation
        // instead of calling this callback again.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            Analytics.logEvent("PPDetailsCancelled")
            isEnabled = false
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    /**
     * Builds the fragment's arguments: isFromSettings is stored under "reset_postpartum_info", and
     * switchingFromPregMode is stored under the key that onViewCreated reads back.
     */
    companion object {
        fun createArguments(
            isFromSettings: Boolean,
            switchingFromPregMode: Boolean = false
        ): Bundle {
            return Bundle().apply {
                putBoolean("reset_postpartum_info", isFromSettings)
                putBoolean("switching_from_preg_mode", switchingFromPregMode)
            }
        }
    }
}
