/*
 * Drives a fertility calendar screen. It keeps a growing map of per-day legend data, fetched month
 * by month from the repository, along with the selected date and the visible month. Month-level
 * state (calendar grid, birth-control legend, selected-day row) is published to the inherited
 * mutableState, and the selected day's log entries go to logDataState. Each user action first
 * updates selectedDate or selectedMonth, then calls loadMonthData and fetchLogData, which publish
 * when their coroutines finish. Ovulation changes are posted to the repository and the month is
 * refetched and republished, while ovulationUpdated blocks repeat entries.
 */
package com.dordevan.calendar.fertility.viewmodel

import app.analytics.Analytics
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import birthcontrol.BirthControlMapper
import calendar.data.CalendarData
import calendar.data.HealthConnectInfoUiModel
import calendar.data.LogDataState
import calendarmodel.LogEntry
import calendarmodel.toLogEntry
import com.dordevan.calendar.common.data.model.enums.MonthChangeSource
import com.dordevan.calendar.fertility.data.model.enums.BirthControlMethodUi
import com.dordevan.calendar.fertility.data.repository.CalendarRepository
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.data.model.calendar.CalendarDataSection
import com.britezo.ovia.model.enums.StartWeekOn
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.application.AppConfig
import country.CountryCheck
import dates.calendarDateMonthly
import dates.yearMonth
import text.calendarToLocalDate
import text.isNotInFuture
import calendar.legend.DayLegend
import fertilitydata.FertilityCalendarModel
import calendar.legend.DateRowModel
import calendar.legend.LegendUiModel
import kotlinx.collections.immutable.toPersistentList
import kotlinx.collections.immutable.toPersistentMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.time.Instant
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.util.Calendar

/**
 * The birth-control method, week start and health-integration support are read once from the
 * config objects at construction and stay fixed afterwards.
 */
class FertilityCalendarViewModel(
    private val repository: CalendarRepository,
    config: AppPreferences,
    birthControlConfig: AppConfig,
    private val savedStateHandle: SavedStateHandle
) :
    AbstractViewModel() {

    /**
     * Caches legend data keyed by day across every month fetched so far. A refetch replaces only
     * the days it returns, and only onRetry empties the map.
     */
    private var dayData: Map<LocalDate, DayLegend> = emptyMap()
    private val mutableUiState = MutableStateFlow<LogDataState>(LogDataState.Loading)
    val logDataState: StateFlow<LogDataState> = mutableUiState.asStateFlow()

    /**
     * Both start from clampedToday, so a date restored under "current_date" reopens its month.
     * selectedMonth can later differ from selectedDate's month when the user changes month without
     * tapping a day.
     */
    private var selectedMonth: YearMonth = clampedToday().yearMonth
    private var selectedDate: LocalDate = clampedToday()

    private val birthControlMethod: BirthControlMethodUi? =
        BirthControlMapper.fromCode(birthControlConfig.birthControlMethod?.method)

    private var ovulationUpdated = false

    private val startWeekOn: StartWeekOn =
        StartWeekOn.Companion.fromInt(config.getStartWeekOn())
    private val healthIntegrationEnabled: Boolean = CountryCheck.isSupportedCountry(config.getUserCountryCode())


    /**
     * Holds the last sections from a current, successful log fetch. It is null until then, and
     * while null publishState does nothing.
     */
    private var calendarSections: List<CalendarDataSection>? = null
    /**
     * Each fetchLogData call increments this counter, so responses to older requests can be
     * recognised and dropped.
     */
    private var logDataRequest = 0

    init {
        // The first load forces a fetch and shows the loading state, and the log fetch runs
        // alongside it.
        loadMonthData(selectedDate.yearMonth, null, true, true)

        fetchLogData(selectedDate)
    }

    private fun buildCalendarState(scrollToMonth: YearMonth?): CalendarData = CalendarData(
        dayData = dayData.mapValues { it.value.dateState }.toPersistentMap(),
        selectedDate = selectedDate,
        visibleMonth = selectedMonth,
        startMonth = MIN_MONTH,
        endMonth = MAX_MONTH,
        firstDayOfWeek = startWeekOn,
        scrollTarget = scrollToMonth
    )

    /**
     * The period and ovulation rows show only when the selected date lies in the visible month, no
     * birth-control method is set and some day data is loaded. Data entry also requires that the
     * date is not in the future.
     */
    private fun buildDayState(day: DayLegend?): DateRowModel {
        val noData = dayData.isEmpty()
        val anyLogSelected = birthControlMethod != null
        val isOnSelectedMonth = selectedDate.yearMonth == selectedMonth

        return DateRowModel(
            date = selectedDate,
            cycleDay = day?.cycleDay?.takeIf { it > 0 },
            shouldShowPeriod = isOnSelectedMonth && !anyLogSelected && !noData,
            shouldShowOvulation = isOnSelectedMonth && !anyLogSelected && !noData,
            isEditingAllowed = isOnSelectedMonth,
            isDataEntryAllowed = isOnSelectedMonth && isNotInFuture(selectedDate)
        )
    }

    private fun buildHealthConnectState(
        logEntries: List<LogEntry>?
    ): HealthConnectInfoUiModel {
        // A null entry list counts as not connected.
        val healthConnected =
            logEntries?.any { it.source.contains("GOOGLE_HEALTH_CONNECT") } == true
        // The badge shows when integration is unsupported for the user's country, or when it is
        // supported and at least one entry has that source.
        val shouldShowHealthBadge = !healthIntegrationEnabled || healthConnected
        return HealthConnectInfoUiModel(shouldShowHealthBadge, !healthIntegrationEnabled)
    }

    private fun buildBirthControlState(day: DayLegend?): LegendUiModel {
        // This compares against the real current date, not the saved one. Adding ovulation needs
        // no birth-control method, no post in flight and a date that is not after today.
        val isFutureDate = selectedDate.isAfter(LocalDate.now())
        val noBirthControl = birthControlMethod == null
        val canAddOvulation = noBirthControl && !ovulationUpdated && !isFutureDate

        return LegendUiModel(
            birthControlMethod,
            day?.hasOvulation == true,
            canAddOvulation,
            noBirthControl
        )
    }


    private fun clampedToday(): LocalDate {
        val date =
            Instant.ofEpochMilli(savedStateHandle.get<Long>("current_date") ?: Instant.now().toEpochMilli())
                .atZone(ZoneId.systemDefault()).toLocalDate()
        // A saved or current instant outside the supported range is pinned to MIN_DATE or
        // MAX_DATE.
        return date.coerceIn(MIN_DATE, MAX_DATE)
    }

    fun jumpToDate(date: LocalDate) = selectDate(date.coerceIn(MIN_DATE, MAX_DATE), false, true)

    private fun clearLogData() {
        dayData = emptyMap()
    }

    fun onDateTapped(date: LocalDate) {
        Analytics.logEvent("CalendarDateTapped")
        selectDate(date, false, false)
    }

    /**
     * A null calendar, or one that yields no date, is ignored. Otherwise the month is reloaded
     * even if cached and scrolled into view.
     */
    fun onCalendarSelected(calendar: Calendar?) {
        calendar?.let {
            calendar.calendarToLocalDate()?.let {
                selectDate(it, true, true)
            }
        }
    }

    fun onMonthChanged(month: YearMonth, source: MonthChangeSource) {
        // Repeated callbacks for the month already shown trigger no analytics and no fetch.
        if (month == selectedMonth) return

        // For example, moving from a later month to an earlier one logs "back".
        val forward = month.isAfter(selectedMonth)
        val params = mutableMapOf<String, String>()
        params["source"] = if (source == MonthChangeSource.SWIPE) "swipe" else "tap"
        params["selection"] = if (forward) "forward" else "back"
        Analytics.logEventWithParams("CalMonthChanged", params)
        selectedMonth = month
        // selectedDate stays unchanged, so buildDayState now finds it outside the visible month
        // and hides its rows.
        loadMonthData(month, null, false, false)
        fetchLogData(selectedMonth.calendarDateMonthly)
    }

    private fun showLoading() {
        mutableState.value = UiState.Loading
    }

    /**
     * Builds the calendar, legend and day-row models from dayData for the selected date and
     * publishes them together as one success state.
     */
    private fun publishMonthState(scrollToMonth: YearMonth? = null) {
        val day = dayData[selectedDate]
        val calendarData = buildCalendarState(scrollToMonth)
        val birthControl = buildBirthControlState(day)
        val latestState = buildDayState(day)
        val newState = FertilityCalendarModel(calendarData, birthControl, latestState, birthControlMethod, ovulationUpdated)
        mutableState.value = UiState.Success(CalendarDataUpdate(newState))
    }

    fun onRetry() {
        // Clearing the cache makes every month refetch, and forceLoad refetches the current month
        // as well.
        clearLogData()
        reloadCalendar(true)
    }

    fun onDataEntryClicked() {
        // If the selected day already has ovulation, the tap removes it at once. Otherwise a
        // confirmation is shown, and onSaved later posts the addition.
        dayData[selectedDate]?.takeIf { it.hasOvulation }
            ?.run { return postOvulationUpdate(false) }

        Analytics.logEvent("AOXT")
        mutableProgress.value =
            ViewEvent.ShowContentEvent(OvulationConfirmation(selectedDate))
    }


    private fun selectDate(newDate: LocalDate, forceLoad: Boolean = false, scrollToMonth: Boolean = false) {
        val sameMonth = newDate.yearMonth == selectedMonth

        selectedDate = newDate
        selectedMonth = newDate.yearMonth
        // On the fast path the month is already cached, and the last log sections are re-mapped to
        // the new date without calling the repository.
        if (sameMonth && !forceLoad && !scrollToMonth) {
            publishMonthState(null)
            publishState()
        } else {
            // The scroll target is the new month only when scrolling was requested. With forceLoad
            // false, loadMonthData may still serve the month from cache.
            loadMonthData(selectedMonth, if (scrollToMonth) selectedMonth else null, forceLoad, false)
            fetchLogData(selectedDate)
        }
    }

    fun refreshLogData() {
        fetchLogData(selectedDate)
    }

    fun onHealthInfoClicked() {
        Analytics.logEvent("HealthIntegrationInfoButtonPopup")
        mutableProgress.value = ViewEvent.ShowContentEvent(HealthConnectInfo.INSTANCE)
    }

    fun reloadCalendar(forceLoad: Boolean = false) {
        loadMonthData(selectedMonth, null, forceLoad, false)
        fetchLogData(selectedDate)
    }

    fun onSaved() {
        Analytics.logEvent("AOSaved")
        postOvulationUpdate(true)
    }

    private fun loadMonthData(
        month: YearMonth,
        scrollToMonth: YearMonth? = null,
        forceLoad: Boolean = false,
        showLoading: Boolean = false
    ) {
        // Months are cached by their mid-month day
        if (!forceLoad && dayData.containsKey(month.atDay(15))) return publishMonthState(scrollToMonth)

        // Only the initial load passes showLoading, so only it shows the full loading state.
        viewModelScope.safeLaunch(onStart = { if (showLoading) showLoading() }) {
            // Merged results replace older entries for the same days and keep the other months.
            dayData = dayData.plus(repository.fetchCalendarData(month.calendarDateMonthly))
            publishMonthState(scrollToMonth)
        }
    }

    fun fetchLogData(date: LocalDate) {
        // Only the most recent request may publish its result.
        val request = ++logDataRequest
        // Loading is published at every start, even for a request that is later superseded. Errors
        // blank the state only while this request is still the latest.
        viewModelScope.safeLaunch(
            onStart = { mutableUiState.value = LogDataState.Loading },
            onError = { _, _ -> if (request == logDataRequest) mutableUiState.value = LogDataState.Empty }
        ) {
            val sections = repository.fetchCalendarUserData(date)
            // For example, if request 1 finishes after request 2 has started, logDataRequest is 2
            // and request 1's sections are discarded.
            if (request == logDataRequest) {
                calendarSections = sections
                publishState()
            }
        }
    }

    private fun publishState() {
        val sections = calendarSections ?: return
        // Each section becomes an entry for the selected date, so calling this after a date change
        // re-maps the same sections.
        val logEntries = sections.map { it.toLogEntry(selectedDate) }.toPersistentList()
        val healthConnectState = buildHealthConnectState(logEntries)

        mutableUiState.value = LogDataState.Success(
            selectedDate = selectedDate,
            logEntries = logEntries,
            healthConnectInfo = healthConnectState
        )
    }

    /**
     * While the request runs, ovulationUpdated is true and is published at once, so
     * canAddOvulation is false and the entry cannot be triggered twice. It is reset once the post
     * and the month refetch finish or fail.
     */
    private fun postOvulationUpdate(hasOvulation: Boolean) {
        // The error type reported depends on whether ovulation was being added or removed.
        viewModelScope.safeLaunch(
            onStart = {
                ovulationUpdated = true
                publishMonthState(null)
            },
            typeOfError = if (hasOvulation) OvulationError.OvulationAddError.INSTANCE else OvulationError.OvulationRemoveError.INSTANCE
        ) {
            try {
                repository.postOvulationUpdate(selectedDate, hasOvulation)
                // Refetching the whole month keeps dayData, and so hasOvulation, in line with the
                // posted change. A failed post skips this refetch, but the finally block still
                // runs.
                dayData = dayData.plus(repository.fetchCalendarData(selectedDate.yearMonth.calendarDateMonthly))
            } finally {
                ovulationUpdated = false
                publishMonthState(null)
            }
        }
    }

    companion object {
        /**
         * These bounds limit both the selectable dates and, through MIN_MONTH and MAX_MONTH, the
         * calendar's scroll range.
         */
        val MIN_DATE: LocalDate = LocalDate.of(2000, 1, 1)
        val MAX_DATE: LocalDate = LocalDate.of(2100, 12, 31)

        private val MIN_MONTH = MIN_DATE.yearMonth
        private val MAX_MONTH = MAX_DATE.yearMonth
    }
}
