/*
 * Drives a monthly fertility calendar screen with a decorated month grid, a legend, labels for the
 * chosen day and a grid of that day's logged data. From this screen the user can add or remove an
 * ovulation date and open the log page. Each month change, refresh or log change calls reloadAll,
 * which asks the view model for month data and user data. LiveData observers registered in
 * onActivityCreated then rebuild the decorators, labels and log grid, and a pendingRequests
 * counter keeps the progress state up until every outstanding load has answered. Two notions of
 * "selected" coexist: the selectedDate field picks the date sent with each load, while the
 * calendar view's own selection drives the buttons and labels.
 */
package com.britezo.fertility.ui.fragments.calendar

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager

import com.google.android.material.snackbar.Snackbar
import com.dordevan.calendar.span.AdjustBaselineSpan
import com.britezo.fertility.R
import com.britezo.fertility.application.FertilityPrefs
import com.britezo.fertility.ui.fragments.calendar.network.CalendarViewModel
import com.britezo.ovia.application.BaseApplication
import com.britezo.ovia.data.network.NetworkUtils
import com.britezo.ovia.domain.model.Data
import com.britezo.ovia.model.enums.StartWeekOn
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.dialogs.BrandedDatePickerDialog
import com.britezo.ovia.ui.dialogs.DialogClickListener
import com.britezo.ovia.ui.dialogs.OviaAlertDialog
import com.britezo.ovia.ui.logpage.LogPageChangeListener
import com.britezo.ovia.ui.logpage.LogPageFragment
import com.britezo.ovia.ui.utils.ContentProgressToggle
import com.britezo.ovia.ui.utils.ProgressShowToggle.State
import com.britezo.ovia.ui.view.EmptyContentHolderView
import com.britezo.ovia.utils.ThemeUtils
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.squareup.phrase.Phrase

import accessibility.configureAccessibility
import analytics.EventTracker
import backgrounds.DrawableBackgroundSpan
import calendarlistener.CalendarInteractionListener
import databinding.FragmentCalendarBinding
import text.calendarToLocalDate
import text.epochMillisToUtcDate
import text.isNotInFuture
import text.localDateTimeToUtcEpochMillis
import text.parseIsoDate
import decorators.DatesSpanDecorator
import decorators.PlainDayDecorator
import decorators.SpansDecorator
import decorators.ThemedDayDecorator
import dimens.DisplayUtils
import formatters.DayContentDescriptionFormatter
import legend.LegendAdapter
import logdata.LogDataAdapter
import popupad.PopupAdHost
import snackbar.BrandedSnackbar
import spans.DataBarSpan
import spans.IconSpan
import visibility.hideUpdateVisibility
import visibility.showUpdateVisibility

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Calendar

/**
 * Implements the calendar, retry, log-page and popup-ad callbacks so the calendar view, the
 * progress toggle and the ad host can call back into it.
 */
class CalendarFragment : FertilityBaseFragment(), CalendarInteractionListener, EmptyContentHolderView.Listener,
    LogPageChangeListener, PopupAdHost {
    /**
     * Must be assigned before onViewCreated, which reads the week start day and the birth control
     * method from it; lateinit throws if it is read unset.
     */
    lateinit var config: FertilityPrefs
    /**
     * Holds the view binding only between onCreateView and onDestroyView.
     */
    private var _binding: FragmentCalendarBinding? = null
    /**
     * Non-null access to _binding; reading it outside the view's lifetime throws because of the !!
     * assertion.
     */
    private val binding: FragmentCalendarBinding
        get() = _binding!!
    private lateinit var logDataAdapter: LogDataAdapter
    private lateinit var progressToggle: ContentProgressToggle
    private lateinit var calendarViewModel: CalendarViewModel
    /**
     * Number of loads still in flight. showProgress adds one and hideProgressIfDone subtracts one,
     * and content is shown only when it reaches zero or below; reloadAll raises it by two.
     */
    private var pendingRequests = 0
    /**
     * Date sent with both loads. It can differ from the calendar's highlighted day: after a month
     * swipe without useToday it holds the new month's date while the calendar has nothing
     * selected.
     */
    private var selectedDate: LocalDate = LocalDate.now()
    private var manualOvulationDate: LocalDate? = null
    /**
     * Per-day records from the last successful month load; updateDayLabels finds a day by matching
     * a record's datetime string to the ISO form of the date.
     */
    private var monthData: List<Data> = emptyList()
    /**
     * Ovulation dates from the last successful month load, kept as strings so isOvulationDate can
     * compare them with LocalDate.toString().
     */
    private var ovulationDateStrings: Set<String> = emptySet()
    /**
     * Legend column count, 2 by default. onViewCreated switches it to 3 when a birth control
     * method is set, before the legend is built, because buildLegendItems keeps or drops blank
     * slots according to this value.
     */
    private var gridSpan = 2

    /**
     * Switches the content area to the error state with a general network message. It is skipped
     * when the state is already ERROR, so failures from both loads don't reset it twice; the
     * message is null when the fragment is detached.
     */
    private fun showError() {
        if (progressToggle.getState() != State.ERROR) {
            val errorMessage = activity?.let { NetworkUtils.getGeneralizedErrorMessage(it) }
            progressToggle.setErrorMessage(errorMessage)
            progressToggle.setState(State.ERROR)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the fragment holds no reference to the destroyed view tree; any later binding
        // access throws.
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // Paired with the registration in onResume, so ad-ready broadcasts reach the fragment only
        // while it is resumed.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(popUpAdReceiver)
    }

    override fun onResume() {
        super.onResume()
        LocalBroadcastManager
            .getInstance(requireContext())
            .registerReceiver(
                popUpAdReceiver,
                IntentFilter("pop_up_ad_ready")
            )
    }

    /**
     * Seeds the date from the arguments and configures the views; loading starts later in
     * onActivityCreated, once the view model exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(R.string.calendar)
        val arguments = arguments
        if (arguments != null) {
            // The value is written by bundleFor; if the key is missing, the current instant is
            // used, so the screen opens on today.
            val epochMilli = arguments.getLong("current_date", Instant.now().toEpochMilli())
            // Converted to a calendar date in the device's default time zone.
            selectedDate = Instant
                .ofEpochMilli(epochMilli)
                .atZone(ZoneId.systemDefault())
                .toLocalDate()
        }
        binding.calendarView.apply {
            setBackgroundColor(ThemeUtils.colorFromAttr(activity, R.attr.colorWhite))

            setWeekDayTextAppearance(R.style.MainCalendarViewWeekdayTitleTextAppearance)
            setWeekDayBackgroundColor(R.color.white)
            setDateTextAppearance(R.style.MainCalendarViewDayTextAppearance)
            setWeekStartDay(StartWeekOn.fromInt(config.startWeekOn).day)
            setArrowsColor(ThemeUtils.colorFromAttr(context, R.attr.colorMainCalendarArrows))
            setHeaderTextAppearance(R.style.MainCalendarViewHeaderTextAppearance)
            setTitleBackgroundColor(ThemeUtils.colorFromAttr(context, R.attr.colorTopBarBackground))
            @Suppress("DEPRECATION")
            setOnTitleClickListener {
                // The picker receives the selected day's start as UTC epoch millis, and its result
                // is read back with the UTC helper, so both directions use UTC. A validated day
                // moves the displayed month, highlights the day and then runs the same path as a
                // tap.
                BrandedDatePickerDialog(
                    title = R.string.set_date,
                    selectedDate = (this@CalendarFragment.selectedDate.atStartOfDay()).localDateTimeToUtcEpochMillis(),
                    onDayValidated = { newDate ->
                        val localDate = epochMillisToUtcDate(newDate)
                        setCurrentDate(localDate)
                        setSelectedDate(localDate)
                        onDateTapped(localDate)
                    }
                )
                    .create()
                    .show(
                        childFragmentManager,
                        "BrandedDatePickerDialog"
                    )
            }
        }
        // Installs only the base decorators, since there are no date sets yet, so the grid is
        // styled before the first month load returns.
        updateDecorators(null, null, null, null, emptySet(), null, null)
        // Starts in the progress state; retries from the error view come back to this fragment as
        // the EmptyContentHolderView listener.
        val toggle = ContentProgressToggle(
            activity, view, R.id.log_data_recycler,
            State.PROGRESS
        )
        toggle.setHiddenVisibility(View.GONE)
        toggle.setRetryListener(this)
        progressToggle = toggle
        // With a birth control method, the ovulation controls are hidden and the legend gets three
        // columns. dateLabel becomes INVISIBLE but keeps its space, because updateDayLabels then
        // writes the date into cycleDayLabel instead.
        if (config.component.birthControlMethod != null) {
            binding.addOvulationButton.visibility = View.GONE
            binding.ovulationLabel.visibility = View.GONE
            gridSpan = 3
            binding.dateLabel.visibility = View.INVISIBLE
        }
        // Built after gridSpan is final, since the legend's blank slots depend on the column
        // count.
        binding.legendRecycler.also { recycler ->
            recycler.adapter = LegendAdapter(buildLegendItems())
            recycler.layoutManager = GridLayoutManager(activity, gridSpan)
        }

        // Section taps in the log grid go through sectionClickListener, which opens the log page
        // at that section.
        logDataAdapter = LogDataAdapter(sectionClickListener)
        binding.logDataRecycler.apply {
            isNestedScrollingEnabled = false
            layoutManager = GridLayoutManager(activity, 2)
            adapter = logDataAdapter
        }
        binding.cycleDayLabel.configureAccessibility()
        binding.viewLogButton.setOnClickListener {
            // Uses the calendar's current selection; with nothing selected, openLogPage returns
            // without opening anything.
            withSelectedDate { date -> openLogPage(date, -1) }
        }
        binding.addOvulationButton.setOnClickListener {
            // The button is disabled while a month load or an ovulation update is in flight, and
            // for future or unselected days.
            if (it.isEnabled) {
                val date = binding.calendarView.selectedDate?.date
                // A day already in the ovulation set is removed at once, with no confirmation
                // dialog.
                if (date != null && isOvulationDate(date)) {
                    // Must be removed
                    manualOvulationDate = null
                    updateOvulation(date, false)
                } else {
                    // The add event is tracked before it is known whether a day is selected, so a
                    // tap with no selection is tracked as well.
                    EventTracker.trackEvent("AOXT")
                    if (date == null) {
                        BrandedSnackbar.make(view, R.string.please_select_ovulation, Snackbar.LENGTH_SHORT)
                            .show()
                    } else {
                        // Recorded when the dialog is shown; the server update runs only from the
                        // positive click.
                        manualOvulationDate = date
                        // Show confirmation dialog
                        val message = Phrase.from(resources, R.string.alert_manual_ovulation)
                            .put("date", date.format(DateTimeFormatter.ofPattern("MMMM d")))
                            .format()
                            .toString()
                        val ovulationAlertDialog = OviaAlertDialog.Builder()
                            .title(getString(R.string.add_ovulation_calendar))
                            .message(message)
                            .listener(object : DialogClickListener() {
                                override fun onPositiveClick() {
                                    EventTracker.trackEvent("AOSaved")
                                    updateOvulation(date, true)
                                }
                            })
                            .build()
                        ovulationAlertDialog.showDialog(childFragmentManager)
                    }
                }
            }
        }
        // Same path as the view-log button but also tracks the tap; updateStates disables this
        // button for future and unselected days.
        binding.addLogButton.setOnClickListener {
            withSelectedDate { date ->
                EventTracker.trackEvent("CalendarPlusTapped")
                openLogPage(date, -1)
            }
        }
    }

    /**
     * Builds nine legend slots of drawable attribute and label pairs, with null placeholders at
     * indexes 2, 5 and 8. Each birth control entry replaces the first remaining null found by
     * indexOf(null). Codes 10, 20 and 30 fill all three placeholders, 70 and 80 fill two, and 40,
     * 50, 60 and 90 fill one. Resolved slots become label and themed drawable pairs, and null
     * slots stay null.
     */
    private fun buildLegendItems(): List<Pair<String, Drawable?>?> {
        val context = context
        val legendIds: MutableList<Pair<Int, Int>?> = mutableListOf(
            Pair(R.attr.drawableCalendarLegendHasData, R.string.legend_data_recorded),
            Pair(R.attr.drawableCalendarLegendSpotting, R.string.legend_spotting),
            null,
            Pair(R.attr.drawableCalendarLegendFertile, R.string.legend_fertile),
            Pair(R.attr.drawableCalendarLegendPeriod, R.string.legend_period),
            null,
            Pair(R.attr.drawableCalendarLegendIntercourse, R.string.legend_intercourse),
            Pair(R.attr.drawableCalendarLegendProjectedPeriod, R.string.legend_projected_period),
            null
        )
        // A method code matching no branch leaves all three placeholders null.
        config.component.birthControlMethod?.let { method ->
            when (method.method) {
                10, 20 -> {
                    // In three columns the nine slots form three rows whose last cell is a birth
                    // control item or a blank, e.g. code 40 fills index 2 and leaves blanks at 5
                    // and 8. With no method, gridSpan is 2 and the nulls are filtered out, leaving
                    // six items in three rows.
                    legendIds[legendIds.indexOf(null)] = Pair(
                        R.attr.drawableCalendarLegendPillPlaceboTaken,
                        R.string.pill_placebo_taken
                    )
                    legendIds[legendIds.indexOf(null)] = Pair(
                        R.attr.drawableCalendarLegendPillLate,
                        R.string.pill_late
                    )
                    legendIds[legendIds.indexOf(null)] = Pair(
                        R.attr.drawableCalendarLegendPillMissed,
                        R.string.pill_missed
                    )
                }

                30 -> {
                    legendIds[legendIds.indexOf(null)] = Pair(
                        R.attr.drawableCalendarLegendMinipillTaken,
                        R.string.pill_taken
                    )
                    legendIds[legendIds.indexOf(null)] = Pair(
                        R.attr.drawableCalendarLegendPillLate,
                        R.string.pill_late_less_than_3h
                    )
                    legendIds[legendIds.indexOf(null)] = Pair(
                        R.attr.drawableCalendarLegendPillMissed,
                        R.string.pill_late_missed
                    )
                }

                40 -> {
                    legendIds[legendIds.indexOf(null)] = Pair(
                        R.attr.drawableCalendarLegendImplantInserted,
                        R.string.implant_inserted
                    )
                }

                50, 60 -> {
                    legendIds[legendIds.indexOf(null)] = Pair(
                        R.attr.drawableCalendarLegendIudInserted,
                        R.string.iud_inserted
                    )
                }

                70 -> {
                    legendIds[legendIds.indexOf(null)] = Pair(
                        R.attr.drawableCalendarLegendNewPatch,
                        R.string.new_patch
                    )
                    legendIds[legendIds.indexOf(null)] = Pair(
                        R.attr.drawableCalendarLegendPatchOff,
                        R.string.patch_off
                    )
                }

                80 -> {
                    legendIds[legendIds.indexOf(null)] = Pair(
                        R.attr.drawableCalendarLegendNewRing,
                        R.string.new_ring
                    )
                    legendIds[legendIds.indexOf(null)] = Pair(
                        R.attr.drawableCalendarLegendRingOut,
                        R.string.ring_out
                    )
                }

                90 -> {
                    legendIds[legendIds.indexOf(null)] = Pair(
                        R.attr.drawableCalendarLegendShotReceived,
                        R.string.shot_received
                    )
                }
            }
        }
        // Null entries are dropped for the two-column layout
        return legendIds
            .map { legendIdPair ->
                legendIdPair?.let {
                    Pair(
                        getString(legendIdPair.second),
                        ThemeUtils.drawableFromAttr(
                            context,
                            legendIdPair.first
                        )
                    )
                }
            }
            .filter { gridSpan != 2 || it != null }
    }

    /**
     * Counterpart of showProgress, called first in each load observer. Only PROGRESS turns into
     * CONTENT, so an error state set by a failed load remains.
     */
    private fun hideProgressIfDone() {
        pendingRequests--
        if (pendingRequests <= 0) {
            if (progressToggle.getState() == State.PROGRESS) {
                progressToggle.setState(State.CONTENT)
            }
        }
    }

    /**
     * With useToday, today is selected and becomes the load date. Otherwise the month's date
     * becomes the load date and the calendar selection is cleared. updateStates then shows the
     * select-a-day prompt and disables adding until a day is tapped.
     */
    override fun onMonthChanged(date: LocalDate, useToday: Boolean) {
        if (useToday) {
            selectedDate = LocalDate.now()
            binding.calendarView.setSelectedDate(selectedDate)
        } else {
            selectedDate = date
            binding.calendarView.setSelectedDate(null as LocalDate?)
        }
        binding.dateLabel.text = ""
        // Emptied so the previous month's entries don't stay visible while the reload runs.
        logDataAdapter.clear()
        updateStates()
        reloadAll()
    }

    /**
     * A popup is allowed only while the fragment is visible and its state isn't saved, because
     * fragment transactions after the state is saved throw.
     */
    override fun isSafeToShowPopup(): Boolean {
        return isVisible && !isStateSaved
    }

    /**
     * Refreshes labels, the log grid highlight and the ovulation button from data already loaded;
     * no reload is requested here.
     */
    override fun onDateTapped(day: LocalDate) {
        EventTracker.trackEvent("CalendarDateTapped")
        selectedDate = day
        updateStates()
        logDataAdapter.selectDate(selectedDate)
        updateOvulationButton(selectedDate)
    }

    /**
     * Reads the calendar's selection, not selectedDate. A future day disables adding and hides the
     * view-log button. No selection disables both, shows the prompt and hides cycleDayLabel with
     * empty text.
     */
    private fun updateStates() {
        val date = binding.calendarView.selectedDate?.date
        if (date != null) {
            val currentIsNotFuture = isNotInFuture(date)
            binding.addLogButton.isEnabled = currentIsNotFuture
            binding.viewLogButton.visibility = if (currentIsNotFuture) View.VISIBLE else View.INVISIBLE
            updateDayLabels(date)
        } else {
            binding.addLogButton.isEnabled = false
            binding.viewLogButton.visibility = View.INVISIBLE
            binding.dateLabel.text = getString(R.string.please_select_day)
            binding.cycleDayLabel.hideUpdateVisibility(false) {
                binding.cycleDayLabel.text = ""
                binding.cycleDayLabel.contentDescription = ""
            }
        }
    }

    /**
     * Returns before touching the counter or the button when the view is gone. The ovulation
     * button stays disabled until the calendarData observer re-enables it on success.
     */
    private fun loadDataForDate() {
        val view = view
        if (view == null) {
            return
        }
        showProgress()
        binding.addOvulationButton.isEnabled = false
        calendarViewModel.loadCalendarData(selectedDate)
    }

    /**
     * Each call raises pendingRequests by two, one per load, and the two load observers each lower
     * it by one.
     */
    private fun reloadAll() {
        loadDataForDate()
        loadCycleData()
    }

    override fun onCalendarRefresh() {
        reloadAll()
    }

    /**
     * Future days are ignored, matching the disabled add button.
     */
    override fun onAddLogForDate(date: LocalDate) {
        if (isNotInFuture(date)) {
            openLogPage(date, -1)
        }
    }

    /**
     * The qualified super selects CalendarInteractionListener's own implementation; this class
     * adds nothing to it, and the two overrides below do the same.
     */
    override fun onDateSelected(
        widget: MaterialCalendarView,
        date: CalendarDay,
    ) {
        super<CalendarInteractionListener>.onDateSelected(widget, date)
    }

    override fun onDateSelectionChanged(
        widget: MaterialCalendarView,
        date: CalendarDay,
        selected: Boolean,
    ) {
        super<CalendarInteractionListener>.onDateSelectionChanged(widget, date, selected)
    }

    override fun onDateUnselected(
        widget: MaterialCalendarView,
        date: CalendarDay,
    ) {
        super<CalendarInteractionListener>.onDateUnselected(widget, date)
    }

    /**
     * Always forces PROGRESS, even over an error state, so a retry visibly restarts.
     */
    private fun showProgress() {
        pendingRequests++
        progressToggle.setState(State.PROGRESS)
    }

    /**
     * Reached from the ad-ready broadcast and after each successful user-data load.
     */
    private fun showPopupAdIfReady() {
        showPopupAd(parentFragmentManager, "Calendar", false)
    }

    /**
     * Works like loadDataForDate but leaves the ovulation button alone.
     */
    private fun loadCycleData() {
        val view = view
        if (view == null) {
            return
        }
        showProgress()
        calendarViewModel.loadUserData(selectedDate)
    }

    /**
     * Only dates from the last successful month load count.
     */
    private fun isOvulationDate(date: LocalDate) = ovulationDateStrings.contains(date.toString())

    /**
     * With a birth control method and loaded month data, only the date goes into cycleDayLabel.
     * Otherwise dateLabel gets the date and cycleDayLabel gets the cycle day text plus n. n is the
     * record's numeric value truncated to an integer, e.g. 14.0 shows 14, or the two-dash string
     * when the day has no record or a non-numeric value.
     */
    private fun updateDayLabels(localDate: LocalDate?) {
        if (localDate == null) {
            binding.dateLabel.text = ""
            binding.cycleDayLabel.text = ""
            binding.cycleDayLabel.contentDescription = ""
            return
        }
        val currentDateData = monthData.firstOrNull { it.datetime == localDate.toString() }
        val cycleDay = currentDateData?.value as? Number
        val cycleDayValue = cycleDay?.toInt() ?: getString(R.string.no_data_two_dashes)
        val locale = BaseApplication
            .getInstance()
            .currentLocale()
        val currentDateString = localDate
            .format(DateTimeFormatter.ofPattern("MMMM d", locale))
        // While monthData is still empty, this takes the else branch even when a birth control
        // method is set.
        if (config.component.birthControlMethod != null && monthData.isNotEmpty()) {
            binding.cycleDayLabel.text = currentDateString
            binding.cycleDayLabel.contentDescription = currentDateString
        } else {
            binding.dateLabel.text = currentDateString
            binding.cycleDayLabel.text =
                String.format(
                    locale,
                    "%s %s",
                    getString(R.string.cycle_day_cap_words),
                    cycleDayValue,
                )
            // Joins both labels so a screen reader hears the date and the cycle day together.
            binding.cycleDayLabel.contentDescription =
                "${binding.dateLabel.text}, ${binding.cycleDayLabel.text}"
        }
        binding.cycleDayLabel.showUpdateVisibility()
    }

    /**
     * Moves the load date to the changed day, redraws that tile and reloads both data sets so the
     * decorators and the log grid reflect the edit.
     */
    override fun onLogDataChanged(changesDate: Calendar) {
        selectedDate = changesDate.calendarToLocalDate()
        binding.calendarView.invalidateDate(changesDate)
        reloadAll()
    }

    /**
     * The button stays disabled until the ovulationUpdated observer answers.
     */
    private fun updateOvulation(
        date: LocalDate,
        add: Boolean,
    ) {
        binding.addOvulationButton.isEnabled = false
        calendarViewModel.updateOvulation(date, add)
    }

    /**
     * The !! relies on isNotInFuture answering true only for a non-null date. For a future day the
     * current label and text are kept and only the button is disabled; with no day they reset to
     * the add state.
     */
    private fun updateOvulationButton(date: LocalDate?) {
        if (isNotInFuture(date)) {
            setOvulationButtonText(isOvulationDate(date!!))
            binding.addOvulationButton.isEnabled = true
        } else {
            if (date == null) {
                setOvulationButtonText(false)
            }
            binding.addOvulationButton.isEnabled = false
        }
    }

    private fun setOvulationButtonText(ovulated: Boolean) {
        if (ovulated) {
            binding.ovulationLabel.setText(R.string.i_ovulated)
            binding.addOvulationButton.text = resources.getString(R.string.remove)
        } else {
            binding.ovulationLabel.setText(R.string.ovulation_cap)
            binding.addOvulationButton.text = resources.getString(R.string.add_ovulation)
        }
    }

    /**
     * A null date returns at once. Otherwise the log page opens in a holder activity at the day's
     * start with the given section id; buttons pass -1 and section taps pass the tapped id.
     */
    private fun openLogPage(
        date: LocalDate?,
        sectionId: Int,
    ) {
        val finalDate = date ?: return
        startActivity(
            BaseFragmentHolderActivity.newIntent(
                activity, "FertilityLogPageFragment",
                LogPageFragment
                    .createArguments(
                        finalDate.atStartOfDay(),
                        sectionId
                    ),
                true
            )
        )
    }

    /**
     * Uses the calendar's selection, so with nothing selected the tap is tracked but no page
     * opens.
     */
    private val sectionClickListener: (Int) -> Unit = {
        EventTracker.trackEventWithParam("CalSummaryLogDataTapped", "sectionID", it.toString())
        openLogPage(binding.calendarView.selectedDate?.date, it)
    }

    /**
     * Handles the "pop_up_ad_ready" broadcast registered in onResume.
     */
    private val popUpAdReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent,
        ) {
            showPopupAdIfReady()
        }
    }

    override fun getScreenName(): String {
        return "CalendarFragment"
    }

    /**
     * Runs after onViewCreated, so the views and the toggle exist. Observers attach to the view
     * lifecycle before reloadAll starts the first loads, and the calendar is moved to selectedDate
     * before updateStates reads its selection.
     */
    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        calendarViewModel = ViewModelProvider(this).get(CalendarViewModel::class.java)
        // Each result ends one pending load. On success it stores cycle days and ovulation dates,
        // refreshes the labels, rebuilds every decorator and re-enables the ovulation button,
        // whose text then follows the new ovulation set.
        calendarViewModel.calendarData()
            .observe(viewLifecycleOwner) {
                hideProgressIfDone()
                if (!it.hasError()) {
                    // orEmpty keeps the lookups in updateDayLabels and isOvulationDate working
                    // when a set is missing.
                    monthData = it.cycleDays().orEmpty()
                    ovulationDateStrings = it.ovulationDates().orEmpty()
                    withSelectedDate { date -> updateDayLabels(date) }
                    updateDecorators(
                        it.dataDates(),
                        it.fertileDates(),
                        it.intercourseDates(),
                        it.ovulationDates(),
                        // 1: period, 2: spotting, 3: projected period
                        setOf(
                            Pair(
                                1,
                                it.periodDates()
                            ),
                            Pair(
                                2,
                                it.spottingDates()
                            ),
                            Pair(
                                3,
                                it.projectedPeriodDates()
                            )
                        ),
                        it.birthControlPillDates(),
                        it.birthControlLongTermDates()
                    )
                    binding.addOvulationButton.isEnabled = true
                    updateOvulationButton(binding.calendarView.selectedDate?.date)
                } else {
                    showError()
                }
            }
        // A null result counts as a failure. Otherwise the log grid is filled, the selected day is
        // highlighted and a popup ad may be offered.
        calendarViewModel.userData()
            .observe(viewLifecycleOwner) {
                hideProgressIfDone()
                if (it != null) {
                    logDataAdapter.setItems(it)
                    withSelectedDate { date -> logDataAdapter.selectDate(date) }
                    showPopupAdIfReady()
                } else {
                    showError()
                }
            }
        // This observer doesn't touch pendingRequests; on success it starts a fresh month load,
        // which counts itself. The button is enabled in both cases, after loadDataForDate has
        // disabled it.
        calendarViewModel.ovulationUpdated()
            .observe(viewLifecycleOwner) {
                if (it) {
                    loadDataForDate()
                } else {
                    showError()
                }
                binding.addOvulationButton.isEnabled = true
            }
        // Moves the displayed month and the highlight to the date taken from the arguments.
        binding.calendarView.setCurrentDate(selectedDate)
        binding.calendarView.setSelectedDate(selectedDate)
        binding.calendarView.setCalendarInteractionListener(this)
        // The focus event lets accessibility services move to the calendar when the screen opens.
        binding.calendarView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        updateStates()
        reloadAll()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCalendarBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Replaces every decorator on the calendar with a fresh set built from the given date strings,
     * and sets a spoken day description from the same sets. Nothing happens when the fragment has
     * no activity. The first call passes only nulls and an empty set, which leaves just the three
     * base decorators.
     */
    @Suppress("LongParameterList")
    private fun updateDecorators(
        confirmed: Set<String>?,
        predicted: Set<String>?,
        intercourse: Set<String>?,
        ovulation: Set<String>?,
        menstruation: Set<Pair<Int, Set<String>?>>,
        birthControlData: Map<Int, Set<String>>?,
        birthControlConfirmed: Map<Int, Set<String>>?,
    ) {
        activity?.let { activity ->
            val dotSize = DisplayUtils.dpToPx(activity, 4f)
            val fertilityBackgroundDrawable = ContextCompat
                .getDrawable(
                    activity,
                    R.drawable.bg_date_fertile
                )
            // Off-colored data bar carried by the base spans decorator together with the baseline
            // shift.
            val predictedBackground = DataBarSpan(
                ThemeUtils.colorFromAttr(activity, R.attr.colorCalendarDataBarOff),
                dotSize,
                binding.calendarView.tileHeight,
                true
            )
            val decorators = arrayOf<DayViewDecorator>(
                ThemedDayDecorator(activity),
                PlainDayDecorator(),
                SpansDecorator(
                    AdjustBaselineSpan(0.5f),
                    predictedBackground
                )
            )
            val finalDecorators = decorators.toMutableList()
            // The fertile background is added only when predicted dates exist and the drawable
            // resolves.
            if (predicted != null && fertilityBackgroundDrawable != null) {
                finalDecorators.add(
                    DatesSpanDecorator(
                        predicted,
                        DrawableBackgroundSpan(
                            fertilityBackgroundDrawable,
                            dotSize,
                            binding.calendarView.tileHeight
                        )
                    )
                )
            }
            val allDecorators = buildDecorators(
                activity,
                dotSize,
                confirmed,
                intercourse,
                ovulation,
                menstruation,
                birthControlData,
                birthControlConfirmed
            )
            finalDecorators.addAll(allDecorators)
            // Pairs each date set with a label for the spoken day description. Recorded data,
            // period and spotting keep only days up to today. Fertile, intercourse, ovulation and
            // projected period keep all days, including future ones, and missing sets stay null.
            val pairs = arrayListOf(
                Pair(confirmed?.filter { it.parseIsoDate() <= LocalDate.now() }?.toHashSet(), R.string.data),
                Pair(predicted, R.string.legend_fertile),
                Pair(intercourse, R.string.legend_intercourse),
                Pair(ovulation, R.string.ovulation_label),
                Pair(
                    menstruation
                        .firstOrNull {
                            // Type codes follow the pairs built in the calendarData observer.
                            it.first == 1
                        }?.second
                        ?.filter { it.parseIsoDate() <= LocalDate.now() }
                        ?.toHashSet(),
                    R.string.legend_period
                ),
                Pair(
                    menstruation
                        .firstOrNull {
                            it.first == 2
                        }?.second
                        ?.filter { it.parseIsoDate() <= LocalDate.now() }
                        ?.toHashSet(),
                    R.string.legend_spotting
                ),
                Pair(
                    menstruation
                        .firstOrNull {
                            it.first == 3
                        }?.second,
                    R.string.legend_projected_period
                )
            )
            binding.calendarView.apply {
                // Removing first keeps decorators from an earlier load from piling up.
                removeDecorators()
                addDecorators(finalDecorators)
                setDayFormatterContentDescription(DayContentDescriptionFormatter(resources, pairs))
            }
        }
    }

    /**
     * Passes the calendar's highlighted date, or null with no selection, rather than the
     * selectedDate field.
     */
    private fun withSelectedDate(function: (LocalDate?) -> Unit) =
        function(binding.calendarView.selectedDate?.date)

    /**
     * Returns the icon and bar decorators: a data bar on recorded days up to today, a dot for each
     * menstruation type, and an intercourse icon and an ovulation icon. It also adds one icon per
     * birth control code. Codes missing from the lookup maps, drawables that fail to load and null
     * day sets are skipped.
     */
    @Suppress("LongParameterList")
    private fun buildDecorators(
        context: Context,
        dotSize: Int,
        confirmed: Set<String>?,
        intercourse: Set<String>?,
        ovulation: Set<String>?,
        menstruation: Set<Pair<Int, Set<String>?>>,
        birthControlData: Map<Int, Set<String>>?,
        birthControlConfirmed: Map<Int, Set<String>>?,
    ): List<DayViewDecorator> {
        val decorators = mutableListOf<DayViewDecorator>()
        val normalDot = ContextCompat.getDrawable(context, R.drawable.ic_period)
        val spottingDot = ContextCompat.getDrawable(context, R.drawable.ic_spotting)
        val projectedDot = ContextCompat.getDrawable(context, R.drawable.ic_projected_period)
        val intercourseHeart = ContextCompat.getDrawable(context, R.drawable.ic_intercourse_heart)
        val ovulationStar = ContextCompat.getDrawable(context, R.drawable.ic_ovulation)
        val pillTaken = ContextCompat.getDrawable(context, R.drawable.ic_legend_pill_taken)
        val pillLate = ContextCompat.getDrawable(context, R.drawable.ic_legend_pill_late)
        val pillMissed = ContextCompat.getDrawable(context, R.drawable.ic_legend_pill_missed)
        val epPillPlacebo = ContextCompat.getDrawable(context, R.drawable.ic_calendar_pill_placebo)
        // Pill status codes mapped to drawables; several codes share one drawable, and codes not
        // listed get no icon.
        val birthControlPills = mapOf(
            Pair(11, pillTaken),
            Pair(12, pillTaken),
            Pair(13, pillLate),
            Pair(14, pillMissed),
            Pair(15, pillMissed),
            Pair(21, pillTaken),
            Pair(23, pillLate),
            Pair(25, pillMissed),
            Pair(22, pillTaken),
            Pair(26, epPillPlacebo)
        )
        val birthControlLongTerm = ContextCompat.getDrawable(context, R.drawable.ic_legend_iud)
        val injectionDrawable = ContextCompat.getDrawable(context, R.drawable.ic_legend_shot)
        // Long-term method codes 50 and 60 share one drawable, and 90 has its own.
        val birthControlLongTermDetails = mapOf(
            Pair(50, birthControlLongTerm),
            Pair(60, birthControlLongTerm),
            Pair(90, injectionDrawable)
        )
        val dataBarColor = ThemeUtils.colorFromAttr(context, R.attr.colorCalendarDataBarOn)
        confirmed?.let {
            val confirmedDataDecorator = DataBarSpan(dataBarColor, dotSize, binding.calendarView.tileHeight, true)
            decorators.add(
                DatesSpanDecorator(
                    it.filter { date -> date.parseIsoDate() <= LocalDate.now() },
                    confirmedDataDecorator
                )
            )
        }

        // Types 2 and 3 get their own dots; any other type, including 1, uses the period dot.
        menstruation.forEach { (type, days) ->
            val drawable = when (type) {
                2 -> spottingDot
                3 -> projectedDot
                else -> normalDot
            }
            if (drawable != null && days != null) {
                decorators.add(DatesSpanDecorator(days, IconSpan(drawable, 0)))
            }
        }

        intercourse?.let { days ->
            intercourseHeart?.let {
                decorators.add(DatesSpanDecorator(days, IconSpan(it, 1)))
            }
        }
        ovulation?.let { days ->
            ovulationStar?.let {
                decorators.add(DatesSpanDecorator(days, IconSpan(it, 2)))
            }
        }

        // Pill data is keyed by status code, and each matching set becomes one decorator.
        birthControlData?.forEach {
            birthControlPills[it.key]?.let { drawable ->
                decorators.add(DatesSpanDecorator(it.value, IconSpan(drawable, 2)))
            }
        }

        // Long-term data is keyed by method code and uses the second lookup map in the same way.
        birthControlConfirmed?.forEach {
            birthControlLongTermDetails[it.key]?.let { drawable ->
                decorators.add(DatesSpanDecorator(it.value, IconSpan(drawable, 2)))
            }
        }
        return decorators
    }

    /**
     * bundleFor stores the date's epoch millis under "current_date", the key onViewCreated reads,
     * and newInstance attaches that bundle to a new fragment.
     */
    companion object {
        fun bundleFor(date: Calendar) =
            Bundle().apply {
                putLong(
                    "current_date",
                    date.timeInMillis
                )
            }

        fun newInstance(date: Calendar) = CalendarFragment().apply { arguments = bundleFor(date) }
    }
}
