/*
 * Hosts the Compose fertility calendar screen and sends its user actions to
 * FertilityCalendarViewModel, which owns screen, log-data and dialog state. Date changes arrive
 * from the view model's selected date, from SignalBus.longFlow and from the date picker. Each
 * rendered selected date is copied into an activity-scoped SharedCalendarViewModel, and onStop
 * resets it to today. Logging a period runs in another activity for a result, and an OK result
 * makes the view model retry. A settings broadcast receiver is registered in onStart and removed
 * in onStop.
 */
package com.dordevan.calendar.fertility.ui

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.dordevan.branding.theme.views.AlertDialog
import com.squareup.phrase.Phrase
import java.time.format.DateTimeFormatter
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.fragment.compose.content
import androidx.lifecycle.lifecycleScope
import app.analytics.Analytics
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.calendar.common.ui.HealthConnectInfoDialog
import com.dordevan.calendar.fertility.viewmodel.CalendarDataUpdate
import com.dordevan.calendar.fertility.viewmodel.FertilityCalendarViewModel
import com.dordevan.calendar.fertility.viewmodel.HealthConnectInfo
import com.dordevan.calendar.fertility.viewmodel.OvulationConfirmation
import com.dordevan.calendar.fertility.viewmodel.OvulationError
import com.dordevan.dlp.NewLogPageFragment
import com.dordevan.logperiod.ui.LogPeriodFragment
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.utils.ViewPastDataHelper
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import text.epochMillisToUtcDate
import text.isNotInFuture
import text.localDateTimeToUtcEpochMillis
import coverage.ErrorScreen
import app.tracking.SignalBus
import com.britezo.ovia.utils.error.ErrorUtils
import navigation.MainRoute
import ui.dialog.DatePickerConfig
import resources.Strings
import com.dordevan.pregnancy.ui.fragment.calendar.SharedCalendarViewModel
import java.time.LocalDate
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Screen name, view-model wiring and compose setup are split between this class and its
 * GeneratedFertilityCalendarFragment parent.
 */
class FertilityCalendarFragment : GeneratedFertilityCalendarFragment() {

    override fun getScreenName(): String = "FertilityCalendarFragment"

    @Inject
    lateinit var viewPastDataHelper: ViewPastDataHelper

    /**
     * Only read by handleStatusChange; it starts false, and status 22 opens home and calendar only
     * while it is true.
     */
    private var showPastDataPrompt: Boolean = false
    /**
     * Scoped to this fragment, so calendar state lives as long as the fragment does.
     */
    private val calendarViewModel: FertilityCalendarViewModel by viewModels()
    /**
     * Scoped to the host activity, so the selected date written here is visible to other fragments
     * of that activity.
     */
    private val sharedViewModel: SharedCalendarViewModel by activityViewModels()

    companion object {
        // Stores the date under "current_date", the key parseArgs reads back.
        fun createArgs(currentDate: Long): Bundle {
            val bundle = Bundle()
            bundle.putLong("current_date", currentDate)
            return bundle
        }

        // A null bundle gives a null date, but a bundle without the key gives 0, because
        // Bundle.getLong defaults to 0.
        fun parseArgs(args: Bundle?): MainRoute.FertilityCalendar = MainRoute.FertilityCalendar(
            date = args?.getLong("current_date")
        )
    }

    /**
     * Called from the SignalBus collector in onViewCreated.
     */
    fun onCurrentDateChanged(changesDate: Calendar) {
        calendarViewModel.onCalendarSelected(changesDate)
    }

    @Composable
    private fun CalendarScreen() {
        // Two separate flows: state drives the whole screen, while logDataState only feeds the
        // log-data part of the content, which has its own retry.
        val state by calendarViewModel.state.collectAsState()
        val calendarState by calendarViewModel.logDataState.collectAsState()

        // Empty and Loading show only a progress indicator.
        when (val screenState = state) {
            is UiState.Empty, is UiState.Loading -> ProgressIndicator()

            is UiState.Error -> {
                // The retry repeats the action that failed: a failed ovulation add calls onSaved
                // again, a failed removal calls onDataEntryClicked again, and any other error,
                // including non-ovulation ones, reloads through onRetry.
                val retry: () -> Unit = when (screenState.errorType as? OvulationError) {
                    OvulationError.OvulationAddError.INSTANCE -> calendarViewModel::onSaved
                    OvulationError.OvulationRemoveError.INSTANCE -> calendarViewModel::onDataEntryClicked
                    else -> { { calendarViewModel.onRetry() } }
                }

                ErrorScreen(
                    ErrorUtils.createErrorContent(LocalContext.current),
                    onAction = retry
                )
            }

            is UiState.Success<*> -> {
                val viewState = screenState.data
                // Success data of any other type renders nothing.
                if (viewState is CalendarDataUpdate) {
                    val model = viewState.model
                    // With no selected date in the calendar, today is used, both for the shared
                    // date and for bulk logging.
                    val selectedDate = model.calendarData.selectedDate ?: LocalDate.now()
                    // Runs on every recomposition with this state, so the shared model always
                    // holds the date on screen.
                    sharedViewModel.setSelectedDate(selectedDate)

                    // Tapping a date goes to the view model, while a long press opens the log
                    // page. The period button and title both use the resolved selectedDate, not a
                    // null one.
                    FertilityCalendarContent(
                        model = model,
                        logDataState = calendarState,
                        onDateClick = calendarViewModel::onDateTapped,
                        onDateLongClick = ::onDateLongClick,
                        onLogPeriodClick = { onBulkEditDate(selectedDate) },
                        onOvulationActionClick = calendarViewModel::onDataEntryClicked,
                        onLogDataClick = ::onLogDataClick,
                        onLogDataRetry = ::onLogDataRetry,
                        onHealthConnectInfoClick = calendarViewModel::onHealthInfoClicked,
                        onTitleClick = { onTitleClick(selectedDate) },
                        onEditClick = { showTrackDataFragment(it) },
                        onMonthChange = calendarViewModel::onMonthChanged
                    )
                }
            }
        }
    }

    @Composable
    private fun Dialogs() {
        // Dialogs follow a separate progress flow, so they can open over any screen state.
        val dialogState by calendarViewModel.progress.collectAsState()
        when (val event = dialogState) {
            is ViewEvent.ShowContentEvent<*> -> {
                // Only two content types show a dialog; both close by resetProgress, which clears
                // the event so the dialog is not composed again.
                when (val type = event.type) {
                    is OvulationConfirmation -> {
                        OvulationConfirmationDialog(
                            date = type.date,
                            onSave = { calendarViewModel.onSaved() },
                            onDismiss = { calendarViewModel.resetProgress() }
                        )
                    }
                    is HealthConnectInfo -> {
                        HealthConnectInfoDialog { calendarViewModel.resetProgress() }
                    }
                    else -> {}
                }
            }
            else -> {}
        }
    }

    @Composable
    override fun ComposableContent() {
        CalendarScreen()
        Dialogs()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView = content {
        BrandedTheme {
            ComposableContent()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view title is set on each view creation, since the host activity may be shared with
        // other screens.
        activity?.setTitle(getString(Strings.calendarTitle))
        // Collection is tied to the view lifecycle, so it stops when the view is destroyed and
        // restarts with a new view.
        viewLifecycleOwner.lifecycleScope.launch {
            SignalBus.longFlow.collect {
                val calendar = Calendar.getInstance()
                // A null or -1 value means the current time, because the Calendar instance already
                // holds now.
                if (null != it && it != -1L) {
                    calendar.timeInMillis = it
                }
                onCurrentDateChanged(calendar)
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Registered in onStart and unregistered in onStop, so broadcasts are only handled while
        // the fragment is started.
        val intentFilter = IntentFilter("com.britezo.ovia.settings_updated")
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(settingsReceiver, intentFilter)
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen resets the shared date to today, undoing what CalendarScreen set.
        sharedViewModel.setSelectedDate(LocalDate.now())
        LocalBroadcastManager.getInstance(requireContext())
            .unregisterReceiver(settingsReceiver)
    }

    private fun handleActivityResult(result: ActivityResult) {
        // Cancelled or failed results leave the calendar as it is; only RESULT_OK reloads it.
        if (result.resultCode == Activity.RESULT_OK) {
            calendarViewModel.onRetry()
        }
    }

    private fun onDateLongClick(date: LocalDate) {
        Analytics.logEvent("CalendarDateTapped")

        // Long presses on future dates do nothing except log the event.
        if (isNotInFuture(date)) {
            showTrackDataFragment(date)
        }
    }

    private fun onLogDataClick(date: LocalDate, id: Int) {
        Analytics.logEventWithProperty(
            "CalSummaryLogDataTapped",
            "sectionID",
            id.toString()
        )
        // The section id opens the log page at that section; other callers use the default -1.
        showTrackDataFragment(date, id)
    }

    private fun onLogDataRetry() {
        calendarViewModel.refreshLogData()
    }

    private fun onBulkEditDate(date: LocalDate) {
        Analytics.logEvent("BulkEditCalTapped")
        // LocalDate.toString gives the ISO yyyy-MM-dd form passed to LogPeriodFragment.
        launchLogPeriod(date.toString())
    }

    /**
     * Registered while the fragment is being constructed, because the Activity Result API requires
     * registration before the fragment reaches STARTED.
     */
    private val logPeriodLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { handleActivityResult(it) }

    private fun handleStatusChange(value: Int) {
        when (value) {
            // Every other status code, including the receiver's default, is ignored.
            22 -> {
                if (showPastDataPrompt) viewPastDataHelper.startHomeAndCalendar(requireActivity())
            }
        }
    }

    private val settingsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without the extra yields 50, which handleStatusChange ignores.
            val statusCode = intent.getIntExtra(
                "com.britezo.ovia.services.status",
                50
            )
            handleStatusChange(statusCode)
        }
    }

    private fun onTitleClick(currentDate: LocalDate) {
        Analytics.logEvent("CalDateSelectorTapped")
        showDatePicker(currentDate)
    }

    private fun showDatePicker(startDate: LocalDate) {
        // The picker works in UTC epoch millis, so the selection and the view model's MIN_DATE and
        // MAX_DATE bounds are all turned into UTC midnight of their day.
        val selection = startDate.atStartOfDay().localDateTimeToUtcEpochMillis()
        val minDate = FertilityCalendarViewModel.MIN_DATE.atStartOfDay().localDateTimeToUtcEpochMillis()
        val maxDate = FertilityCalendarViewModel.MAX_DATE.atStartOfDay().localDateTimeToUtcEpochMillis()
        DatePickerConfig(
            titleResId = Strings.datePickerTitle,
            selection = selection,
            startMillis = minDate,
            endMillis = maxDate
        ) { onPickerDateSelected(it) }
            .createPicker().show(childFragmentManager, "BrandedDatePickerDialog")
    }

    private fun onPickerDateSelected(selectedTimeMillis: Long) {
        // Read back as a UTC date, matching the UTC midnight conversion in showDatePicker, so the
        // chosen day does not shift with the device time zone.
        val selectedDate = epochMillisToUtcDate(selectedTimeMillis)
        calendarViewModel.jumpToDate(selectedDate)
    }

    private fun launchLogPeriod(currentDate: String) {
        // The source "calendar" is passed along with the date to LogPeriodFragment.
        val args = LogPeriodFragment.withDateAndSource(currentDate, "calendar")
        val intent =
            BaseFragmentHolderActivity.createIntentWithArguments(
                requireContext(),
                "LogPeriodFragment",
                args
            )
        // The result is delivered to handleActivityResult through the launcher's callback.
        logPeriodLauncher.launch(intent)
    }

    private fun showTrackDataFragment(selectedDate: LocalDate?, section: Int = -1) {
        val context = activity
        // A null date falls back to today, and section -1 is used when no section is given.
        val date = selectedDate ?: LocalDate.now()
        val newLogPageIntent = BaseFragmentHolderActivity.createIntentWithArgumentsAndBack(
            context,
            "NewLogPageFragment",
            NewLogPageFragment.createArgs(date, section),
            true
        )
        // Started without a result, so returning from the log page does not trigger a retry here.
        startActivity(newLogPageIntent)
    }

}

/**
 * Asks to confirm the ovulation day [date]; [onSave] adds it and [onDismiss] closes the dialog.
 */
@Composable
private fun OvulationConfirmationDialog(date: LocalDate, onSave: () -> Unit, onDismiss: () -> Unit) {
    // Phrase fills the "date" placeholder of the message with the full month name and the day of
    // month, with no year.
    val message = Phrase.from(LocalContext.current, calendarres.Strings.ovulationConfirmationMessage)
        .put("date", date.format(DateTimeFormatter.ofPattern("MMMM d")))
        .format()
        .toString()
    AlertDialog(
        title = message,
        confirmText = stringResource(calendarres.Strings.ovulationConfirmLabel),
        dismissText = stringResource(calendarres.Strings.ovulationDismissLabel),
        onConfirm = onSave,
        onDismiss = onDismiss,
    )
}
