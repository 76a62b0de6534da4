/*
 * Hosts the pregnancy calendar as a Compose screen inside a fragment, showing the view model's
 * state and turning taps into navigation, analytics events and selection changes. onViewCreated
 * starts three collectors: external date and sync signals go to the view model, and the selection
 * state drives a platform action mode for which this fragment is the callback. Delete does not
 * remove entries at once; it asks the view model for an ErrorEvent, which Dialogs shows as a
 * confirmation whose confirm button calls deleteSelectedEntries. The action mode and the view
 * model's selection move together: finishing the mode clears the selection, and an empty selection
 * finishes the mode.
 */
package com.dordevan.calendar.pregnancy.ui

import addentry.CreateEntryRouter
import app.analytics.Analytics
import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.fragment.compose.content
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import calendar.R
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.views.AlertDialog
import com.dordevan.branding.theme.views.BlockingProgressIndicator
import com.dordevan.calendar.common.ui.HealthConnectInfoDialog
import calendar.notes.NotesEntryUiModel
import com.dordevan.calendar.pregnancy.viewmodel.CalendarScreenContent
import com.dordevan.calendar.pregnancy.viewmodel.ErrorEvent
import com.dordevan.calendar.pregnancy.viewmodel.HealthConnectInfo
import com.dordevan.calendar.pregnancy.viewmodel.PregnancyCalendarViewModel
import com.dordevan.dlp.NewLogPageFragment
import com.dordevan.doctorappointment.data.model.Appointment
import com.dordevan.doctorappointment.data.model.TrackData
import com.dordevan.doctorappointment.ui.AppointmentActivity
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.utils.ThemeAttrUtils
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.viewmodel.UiState
import ui.dialog.DatePickerConfig
import text.epochMillisToUtcDate
import text.isNotInFuture
import text.localDateTimeToUtcEpochMillis
import coverage.ErrorScreen
import com.britezo.ovia.utils.error.ErrorUtils
import com.squareup.phrase.Phrase
import navigation.MainRoute
import com.dordevan.pregnancy.ui.fragment.calendar.SharedCalendarViewModel
import app.tracking.SignalBus
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import kotlinx.coroutines.launch

/**
 * Calendar screen of the pregnancy mode. Selected notes entries are handled through an action mode.
 */
class PregnancyCalendarFragment :
    PregnancyCalendarFragmentBase(),
    ActionMode.Callback {

    /**
     * Must be assigned before any entry outside section 529 is launched; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var launchAddEntry: CreateEntryRouter

    /**
     * Scoped to this fragment, while sharedViewModel below is scoped to the activity and shared
     * with any other fragment of that activity that requests it.
     */
    private val viewModel by viewModels<PregnancyCalendarViewModel>()

    private val sharedViewModel by activityViewModels<SharedCalendarViewModel>()

    /**
     * Non-null only while the action mode is shown: onCreateActionMode sets it and
     * onDestroyActionMode clears it, so the selection collector can start at most one mode.
     */
    private var actionMode: ActionMode? = null

    override fun getScreenName(): String = "PregnancyCalendarFragment"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.title = getString(R.string.calendar)

        // These two collectors use the view's scope, so they stop when the view is destroyed and
        // start again with the next view.
        viewLifecycleOwner.lifecycleScope.launch {
            SignalBus.longFlow
                .collect(viewModel::onDateMillisOrNow)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            SignalBus.eventFlow
                .collect { refreshWeeksSummaryEvent ->
                    if (refreshWeeksSummaryEvent?.isSynced == true) {
                        viewModel.refreshSummary()
                    }
                }
        }
        // repeatOnLifecycle runs the block only while the view is at least STARTED, cancels it on
        // stop and runs it again on the next start.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.selectionState.collect { selectionState ->
                    if (selectionState.hasSelection) {
                        // The guard stops repeated emissions from starting a second mode; later
                        // emissions only invalidate, so onPrepareActionMode checks again whether
                        // Edit should be shown.
                        if (actionMode == null) {
                            actionMode = requireActivity().startActionMode(this@PregnancyCalendarFragment)
                        }
                        actionMode?.invalidate()
                    } else {
                        // Finishing triggers onDestroyActionMode, which nulls actionMode and
                        // clears the selection.
                        actionMode?.finish()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the log page and entry screens this
        // fragment opens.
        viewModel.onDayChanged()
    }

    override fun onPause() {
        super.onPause()
        // Because onDestroyActionMode clears the selection, selected entries do not survive
        // leaving the screen.
        actionMode?.finish()
    }

    override fun onStop() {
        super.onStop()
        // Resets the activity-wide date to today; CalendarScreen writes the view model's date back
        // on its next Success composition.
        sharedViewModel.setSelectedDate(LocalDate.now())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        return content {
            BrandedTheme {
                ComposableContent()
            }
        }
    }

    @Composable
    override fun ComposableContent() {
        CalendarScreen()
        // Composed after the calendar, so any dialog is drawn on top of it.
        Dialogs()
    }

    @Composable
    private fun CalendarScreen() {
        val context = LocalContext.current
        val uiState by viewModel.state.collectAsState()
        val calendarData by viewModel.monthState.collectAsState()
        val noteSummary by viewModel.summaryItemsState.collectAsState()
        val notesSummary by viewModel.groupedSelectionState.collectAsState()
        val summaryTabIndex by viewModel.tabState.collectAsState()

        // Empty and Loading both show the blocking spinner; the error screen's retry calls
        // reloadCalendar(true).
        when (val state = uiState) {
            is UiState.Empty, is UiState.Loading -> BlockingProgressIndicator()
            is UiState.Error -> {
                val errorModel = ErrorUtils.createErrorContent(context)
                ErrorScreen(errorModel, onAction = { viewModel.reloadCalendar(true) })
            }

            is UiState.Success<*> -> {
                // A Success holding any other data type renders nothing.
                when (val content = state.data) {
                    is CalendarScreenContent -> {
                        val uiModel = content.uiModel
                        val datePreference = uiModel.calendar.selectedDate ?: LocalDate.now()
                        // Copies the view model's selected date, or today when it has none, into
                        // the shared view model each time this branch composes.
                        sharedViewModel.setSelectedDate(datePreference)
                        // Callbacks are passed by position, so their order must match the
                        // parameter list. A title tap opens the picker on the selected date, or
                        // else on the first day of the shown month: a shown March with no
                        // selection opens on March 1.
                        PregnancyCalendarContent(
                            uiModel,
                            calendarData,
                            noteSummary,
                            notesSummary,
                            summaryTabIndex,
                            viewModel::onDateTapped,
                            ::onDateLongClick,
                            viewModel::onMonthChanged,
                            { month -> onTitleClick(uiModel.calendar.selectedDate ?: month.atDay(1)) },
                            viewModel::onTabSelected,
                            ::onLogDataClick,
                            viewModel::refreshSummary,
                            viewModel::showHealthInfoPopup,
                            ::onNotesSectionClick,
                            ::onNotesEntryClick,
                            viewModel::selectEntry,
                        )
                    }

                    else -> {}
                }
            }
        }
    }

    @Composable
    private fun Dialogs() {
        // progress holds one event at a time. Both dialogs close through resetProgress, and the
        // ErrorEvent alert works as the delete confirmation, with Delete running
        // deleteSelectedEntries.
        when (val event = viewModel.progress.collectAsState().value) {
            is ViewEvent.ShowContentEvent<*> -> {
                when (val showEvent = event.type) {
                    is HealthConnectInfo -> HealthConnectInfoDialog { viewModel.resetProgress() }
                    is ErrorEvent -> {
                        val showError = showEvent.message
                        AlertDialog(
                            title = showError,
                            confirmText = stringResource(R.string.delete),
                            dismissText = stringResource(R.string.cancel),
                            onConfirm = { viewModel.deleteSelectedEntries() },
                            onDismiss = { viewModel.resetProgress() },
                            onDismissRequest = { viewModel.resetProgress() },
                        )
                    }

                    else -> {}
                }
            }

            else -> {}
        }
    }

    /**
     * The event is always logged, but the log page opens only for dates that are not in the
     * future.
     */
    private fun onDateLongClick(date: LocalDate) {
        Analytics.logEvent("CalendarDateTapped")
        if (isNotInFuture(date)) {
            openLogPage(date)
        }
    }

    /**
     * The section id is passed on so the log page opens at that section.
     */
    private fun onLogDataClick(date: LocalDate, sectionId: Int) {
        Analytics.logEventWithProperty("CalSummaryLogDataTapped", "sectionID", sectionId.toString())
        openLogPage(date, sectionId)
    }

    /**
     * While anything is selected, a tap toggles the entry instead of opening it. Otherwise types
     * 501, 502 and 529 log their own event, other types log none, and the entry's type is used as
     * the section id.
     */
    private fun onNotesEntryClick(entry: NotesEntryUiModel, sectionId: Int) {
        if (viewModel.selectionState.value.hasSelection) {
            viewModel.toggleEntry(entry, sectionId)
        } else {
            // Section types: 501 notes, 502 milestones, 529 appointments
            when (entry.trackData.type) {
                501 -> Analytics.logEvent("CalSummaryLaunchNoteTapped")
                502 -> Analytics.logEvent("CalSummaryLaunchMilestoneTapped")
                529 -> Analytics.logEvent("CalSummaryLaunchApptTapped")
            }
            launchEntry(entry.trackData.type, entry.trackData)
        }
    }

    /**
     * A section tap always creates a new entry, since no trackData is passed.
     */
    private fun onNotesSectionClick(sectionId: Int) {
        launchEntry(sectionId = sectionId, trackData = null)
    }

    /**
     * Both the bounds and the selection are converted at UTC midnight, and the picked value is
     * read back as a UTC date, so the same calendar day comes back whatever the device zone.
     */
    private fun onTitleClick(date: LocalDate) {
        Analytics.logEvent("CalDateSelectorTapped")
        val configuration = DatePickerConfig(
            titleResId = R.string.select_date,
            selection = date.atStartOfDay().localDateTimeToUtcEpochMillis(),
            startMillis = PregnancyCalendarViewModel.MIN_DATE.atStartOfDay().localDateTimeToUtcEpochMillis(),
            endMillis = PregnancyCalendarViewModel.MAX_DATE.atStartOfDay().localDateTimeToUtcEpochMillis(),
            onPositiveListener = { selection: Long ->
                val localDate = epochMillisToUtcDate(selection)
                viewModel.selectDateWithinRange(localDate)
            }
        )
        val picker = configuration.createPicker()
        picker.show(childFragmentManager, "BrandedDatePickerDialog")
    }

    /**
     * The long-press path omits sectionId, so the log page then gets -1.
     */
    private fun openLogPage(date: LocalDate, sectionId: Int = -1) {
        startActivity(
            BaseFragmentHolderActivity.createIntentWithArgumentsAndBack(
                activity,
                "NewLogPageFragment",
                NewLogPageFragment.createArgs(date, sectionId),
                true,
            )
        )
    }

    private fun launchEntry(sectionId: Int, trackData: TrackData?) {
        // Falls back to today when the view model has no selected date.
        val selectedDate: LocalDate = viewModel.getSelectedDate() ?: LocalDate.now()

        // 529 is the appointment section, which has its own screen
        if (sectionId == 529) {
            // An Appointment in trackData is opened for editing; otherwise a new appointment is
            // built at 10:00 on the selected day. The third argument is true whenever trackData
            // was given.
            val appointmentData = trackData as? Appointment ?: Appointment(selectedDate.atTime(10, 0))
            val intent = AppointmentActivity.createIntent(
                requireActivity(),
                appointmentData,
                trackData != null
            )
            startActivity(intent)
            return
        }
        // New entries get the selected day plus the current time of day, so at 14:35 the default
        // becomes the selected day at 14:35; inside a daylight-saving gap the zoned step moves the
        // time forward. Edits pass null and keep the entry's own time.
        val defaultDate: LocalDateTime? = if (trackData == null) {
            ZonedDateTime.of(selectedDate, LocalTime.now(), ZoneId.systemDefault()).toLocalDateTime()
        } else {
            null
        }

        launchAddEntry.invoke(requireContext(), sectionId, trackData, defaultDate)
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        // Both icons get the theme's action-mode tint, and returning true lets the mode start.
        mode.menuInflater.inflate(R.menu.calendar_selection, menu)
        actionMode = mode
        val iconTint = ThemeAttrUtils.getThemeAttrData(
            requireActivity(),
            R.attr.actionModeIconTint
        )
        menu.findItem(R.id.action_edit).icon?.setTint(iconTint)
        menu.findItem(R.id.action_delete).icon?.setTint(iconTint)
        // Edit is shown only while a single entry is selected; onPrepareActionMode applies the same
        // rule on each invalidate.
        menu.findItem(R.id.action_edit).isVisible = viewModel.selectionState.value.isSingleSelected
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        // Called again on each invalidate from the selection collector.
        val showEdit = viewModel.selectionState.value.isSingleSelected
        menu.findItem(R.id.action_edit).isVisible = showEdit
        return true
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        // Edit uses the first selected item and clears the selection before launching, which also
        // leads to the mode finishing. With nothing selected it returns false.
        return if (item.itemId == R.id.action_edit) {
            viewModel.selectionState.value.selectedItems.firstOrNull()
                ?.also {
                    viewModel.clearSelection()
                    launchEntry(it.sectionId, it.trackData)
                } != null
        } else if (item.itemId == R.id.action_delete) {
            // The count picks the plural form, for example 3 selects the "many entries" form,
            // which fills the "entry" placeholder; showErrorMessage then emits the ErrorEvent that
            // Dialogs shows as the confirmation.
            val selectionState = viewModel.selectionState.value
            val state = selectionState.selectedCount
            val quantityText = resources.getQuantityString(R.plurals.entries, state)
            val eventMessage = Phrase
                .from(resources, R.string.delete_entries_confirmation)
                .put("entry", quantityText)
                .format()
                .toString()
            viewModel.showErrorMessage(eventMessage)
            true
        } else {
            false
        }
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        // Clearing here also covers the user closing the mode with back or done.
        actionMode = null
        viewModel.clearSelection()
    }

    companion object {

        fun createArguments(currentDate: Long): Bundle {
            val bundle = Bundle()
            // toRoute reads this key back. A Bundle without it yields 0, and only a null Bundle
            // gives a null date.
            bundle.putLong("current_date", currentDate)
            return bundle
        }

        fun toRoute(args: Bundle?): MainRoute.PregnancyCalendar {
            return MainRoute.PregnancyCalendar(args?.getLong("current_date"))
        }
    }
}
