/*
 * Drives a pregnancy calendar screen. It caches per-day calendar data by date, fetches whole
 * months from the repository and stamps each day on or after a reference date from preferences
 * with a week and day count. The grid is published through mutableState. A separate path fetches
 * summary data for the selected date's month into entries and calendarSections, then rebuilds
 * monthState and summaryItemsState from them. Entry points set selectedDate and currentMonth
 * first, then call loadMonthData and loadSummaryData, which both read them.
 */
package com.dordevan.calendar.pregnancy.viewmodel

import app.analytics.Analytics
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import calendar.data.CalendarData
import calendarmodel.LogEntry
import calendar.data.HealthConnectInfoUiModel
import calendar.data.LogDataState
import calendarmodel.toLogEntry
import com.dordevan.calendar.common.data.model.enums.MonthChangeSource
import com.dordevan.calendar.pregnancy.data.repository.CalendarRepository
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.data.model.calendar.CalendarDataSection
import com.britezo.ovia.model.enums.StartWeekOn
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import country.CountryCheck
import dates.toYearMonth
import text.epochMillisToLocalDate
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.YearMonth
import java.time.temporal.ChronoUnit
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.PersistentMap
import kotlinx.collections.immutable.PersistentSet
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.collections.immutable.toPersistentMap
import kotlinx.collections.immutable.toPersistentSet
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import calendar.notes.CalendarDay
import calendar.notes.CalendarScreenUiModel
import calendar.notes.DateRowUiModel
import calendar.notes.DayNotes
import calendar.notes.NotesEntryUiModel
import calendar.notes.NotesSelectionState
import calendar.notes.NotesUiModel
import calendar.notes.SelectedEntry
import calendar.notes.toNotesUiModel

class PregnancyCalendarViewModel(
    private val repository: CalendarRepository,
    private val appPreferences: AppPreferences,
    private val savedStateHandle: SavedStateHandle
) : AbstractViewModel() {

    companion object {
        /**
         * Bounds used to clamp dates in resolveInitialDate and selectDateWithinRange; their months
         * bound the scrollable range in createCalendarState.
         */
        val MIN_DATE: LocalDate = LocalDate.of(2000, 1, 1)
        val MAX_DATE: LocalDate = LocalDate.of(2100, 12, 31)

        private val MIN_MONTH = MIN_DATE.toYearMonth()
        private val MAX_MONTH = MAX_DATE.toYearMonth()

    }

    /**
     * Cache of every day fetched so far across months, including padding days added by
     * loadMonthData; loads merge into it, and it is emptied only after a delete or a change of
     * reference date.
     */
    private var dayData: Map<LocalDate, CalendarDay> = emptyMap()
    private val monthUiState = MutableStateFlow<LogDataState>(LogDataState.Loading)
    private val monthUiStateFlow = monthUiState.asStateFlow()
    private val summaryItemsFlow = MutableStateFlow<ImmutableList<NotesUiModel>>(persistentListOf())

    private val selectionFlow = MutableStateFlow(NotesSelectionState())
    /**
     * Regroups the selection into section id mapped to the set of selected dateTime values, e.g.
     * entries (1,"a"), (1,"b"), (2,"a") become {1={a,b}, 2={a}}; Eagerly keeps the map current
     * even with no collector.
     */
    val groupedSelectionState: StateFlow<PersistentMap<Int, PersistentSet<String>>> = selectionFlow
        .map { state ->
            state.selectedItems
                .groupBy { it.sectionId }
                .mapValues { (_, items) ->
                    items.map { it.dateTime }.toPersistentSet()
                }
                .toPersistentMap()
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = persistentMapOf()
        )

    /**
     * Selected summary tab: 1 for data, 0 for notes.
     */
    private val tabFlow = MutableStateFlow(1)

    /**
     * Must be declared before currentMonth and selectedDate, because Kotlin runs property
     * initializers in textual order and both read it.
     */
    private val initialDate: LocalDate = resolveInitialDate()
    private var currentMonth: YearMonth = initialDate.toYearMonth()
    private var selectedDate: LocalDate? = initialDate
    private var entries: List<DayNotes> = emptyList()
    /**
     * Reference date used by the last completed month load, compared in onDayChanged.
     */
    private var loadedDate: LocalDate? = null
    /**
     * Month whose summary is held in entries and calendarSections; null before the first
     * successful fetch and after a failed one, which makes the next loadSummaryData fetch.
     */
    private var loadedMonth: YearMonth? = null
    /**
     * Incremented by every loadSummaryData call, including ones served from cache, so a fetch
     * finishing after any later call leaves entries and the summary flows untouched.
     */
    private var summaryRequest = 0
    private var calendarSections: List<CalendarDataSection>? = null

    private val startWeekOn = StartWeekOn.fromInt(appPreferences.startWeekOn)
    private val healthConnectAvailable= CountryCheck.isSupportedCountry(appPreferences.userCountryCode)

    /**
     * The init block follows startWeekOn and healthConnectAvailable, so any state built by these
     * first loads sees them initialized; this is the only place showLoading is set.
     */
    init {
        loadMonthData(currentMonth, forceLoad = true, showLoading = true)
        loadSummaryData(initialDate)
    }

    val monthState: StateFlow<LogDataState> = monthUiStateFlow
    val summaryItemsState: StateFlow<ImmutableList<NotesUiModel>> = summaryItemsFlow.asStateFlow()
    val selectionState: StateFlow<NotesSelectionState> = selectionFlow.asStateFlow()
    val tabState: StateFlow<Int> = tabFlow.asStateFlow()

    fun getSelectedDate(): LocalDate? = selectedDate

    private fun fillGestationalAge(
        calendarDay: CalendarDay,
        date: LocalDate,
        lastMenstrualPeriod: LocalDate?
    ): CalendarDay {
        // With no reference date, or a date before it, the day keeps whatever counts it already
        // had.
        if (lastMenstrualPeriod == null || date.isBefore(lastMenstrualPeriod)) {
            return calendarDay
        }

        // Mutates the given day in place; e.g. reference Jan 1 and date Jan 17 give 16 days, so 2
        // weeks and 2 days.
        val totalDays = ChronoUnit.DAYS.between(lastMenstrualPeriod, date)
        calendarDay.setWeeksPregnant((totalDays / 7).toInt())
        calendarDay.setDaysPregnant((totalDays % 7).toInt())
        return calendarDay
    }

    private fun createCalendarState(scrollToMonth: YearMonth?): CalendarData {
        return CalendarData(
            dayData = dayData.mapValues { it.value.toCalendarDayUiModel() }.toPersistentMap(),
            selectedDate = selectedDate,
            visibleMonth = currentMonth,
            startMonth = MIN_MONTH,
            endMonth = MAX_MONTH,
            firstDayOfWeek = startWeekOn,
            scrollTarget = scrollToMonth
        )
    }

    private fun createDayPosition(): DateRowUiModel {
        val today = getToday()
        // Counts days from the reference date to the selected date, e.g. reference Mar 1 and
        // selection Mar 11 give 10; a null on either side or a selection before the reference
        // gives -1.
        val currentDay = if (selectedDate == null || today == null || selectedDate!!.isBefore(today))
            -1 else ChronoUnit.DAYS.between(today, selectedDate).toInt()
        return DateRowUiModel(selectedDate, currentDay)
    }

    /**
     * The first flag is true when Health Connect is not offered for the user's country or any
     * entry's source contains "GOOGLE_HEALTH_CONNECT"; the second is true only when it is not
     * offered.
     */
    private fun createFooterState(calendarSections: ImmutableList<LogEntry>)
    = HealthConnectInfoUiModel(
        !healthConnectAvailable ||
            calendarSections.any { it.source.contains("GOOGLE_HEALTH_CONNECT") },
        !healthConnectAvailable
    )

    private fun selectDate(
        newDate: LocalDate,
        forceLoad: Boolean = false,
        scrollToMonth: Boolean = false
    ) {
        // sameMonth must be computed before currentMonth is overwritten, or it would always be
        // true.
        val sameMonth = newDate.toYearMonth() == currentMonth
        selectedDate = newDate
        currentMonth = newDate.toYearMonth()

        // A new month, a forced reload or a scroll request goes through both loaders, which
        // republish themselves; a tap inside the loaded month just rebuilds every state from
        // cached data.
        if (!sameMonth || forceLoad || scrollToMonth){
            // Arguments are positional: scroll target, then forceLoad; showLoading stays false, so
            // the grid is not blanked.
            loadMonthData(currentMonth, if(scrollToMonth) currentMonth else null, forceLoad)
            loadSummaryData(newDate, forceLoad)
            return
        }
        publishCalendarState()
        buildMonthState()
        buildSummaryState()
    }
    private fun loadSummaryData(date: LocalDate, forceLoad: Boolean = false) {
        val requestedMonth = date.toYearMonth()
        // Only the most recent request may publish its result.
        val request = ++summaryRequest
        // Same month and not forced means only the selected date changed, so cached entries are
        // rebuilt with it; since the counter was already incremented, a fetch still running for
        // another month is dropped when it returns.
        if (!forceLoad &&  requestedMonth == loadedMonth) {
            buildMonthState()
            buildSummaryState()
            return
        }
        viewModelScope.safeLaunch(
            onStart = {
                monthUiState.value = LogDataState.Loading
            },
            onError = { _, _ ->
                if (request == summaryRequest) {
                    // Clearing loadedMonth forces the next call to fetch, and null
                    // calendarSections makes buildMonthState skip until data arrives.
                    entries = emptyList()
                    calendarSections = null
                    loadedMonth = null
                    summaryItemsFlow.value = persistentListOf()
                    monthUiState.value = LogDataState.Empty
                }
            }
        ) {
            val summary = repository.fetchSummaryData(date)
            if (request == summaryRequest) {
                entries = summary.entrySections
                calendarSections = summary.logDataSections
                // Set from the month of the requested date, so any other date in that month is
                // later served from these entries.
                loadedMonth = requestedMonth
                buildMonthState()
                buildSummaryState()
            }
        }
    }

    /**
     * Returns the first trimester start date from preferences, not the current day; it is the
     * reference for gestational counts, the day position and onDayChanged.
     */
    private fun getToday(): LocalDate? = appPreferences.getFirstTrimesterStartDate()

    private fun resolveInitialDate(): LocalDate {
        // Saved state may hold epoch millis under "current_date"; otherwise the current time is
        // used, and the result is clamped, so a stored date in 1999 becomes 2000-01-01.
        val storedDate = savedStateHandle.get<Long>("current_date")
        val millis = storedDate ?: Instant.now().toEpochMilli()
        val initialDate = epochMillisToLocalDate(millis)
        return initialDate.coerceIn(MIN_DATE, MAX_DATE)
    }

    fun reloadCalendar(forceLoad: Boolean = false) {
        loadMonthData(currentMonth, forceLoad = forceLoad)
        // With no selected date, as after onMonthChanged, the summary is loaded for the first day
        // of the visible month.
        loadSummaryData(selectedDate ?: currentMonth.atDay(1), forceLoad)
    }

    private fun buildSummaryState() {
        val nestedItems = entries.map { day ->
            day.toNotesUiModel(selectedDate)
        }
        summaryItemsFlow.value = nestedItems.toPersistentList()
    }

    private fun buildMonthState() {
        // Publishes nothing until a summary fetch has succeeded; the local list shadows the field.
        val sections = calendarSections ?:  return
        val dateToShow = selectedDate ?: currentMonth.atDay(1)
        val calendarSections = sections.map { section ->
            section.toLogEntry(dateToShow)
        }.toPersistentList()
        val footerState = createFooterState(calendarSections)

        val monthState = LogDataState.Success(
            selectedDate = dateToShow,
            logEntries = calendarSections,
            healthConnectInfo = footerState
        )
        monthUiState.value = monthState
    }

    private fun loadMonthData(
        month: YearMonth,
        scrollToMonth: YearMonth? = null,
        forceLoad: Boolean = false,
        showLoading: Boolean = false
    ) {
        // Load only uncovered data
        if (!forceLoad && dayData.containsKey(month.atDay(15))) {
            // The 15th serves as a probe: if it is cached the month counts as loaded and is only
            // republished. With no reference date and nothing returned for the 15th, the probe
            // misses and the month is fetched on every call.
            publishCalendarState(scrollToMonth)
            return
        }

        viewModelScope.safeLaunch(   onStart =
            { if (showLoading) showLoadingState() }) {

            val lastMenstrualPeriod = getToday()
            // Days returned for the month are stamped with gestational counts where they fall on
            // or after the reference date.
            var newData = repository.fetchCalendarData(month.atDay(1))
                .mapValues { (date, calData) -> fillGestationalAge(calData, date, lastMenstrualPeriod) }

            // Add empty days to calendar, so user can tap on them
             if (lastMenstrualPeriod != null) {
                 // Padding spans the month plus six days either side (a 28-day February gives 40
                 // dates), keeping only dates the repository did not return and not before the
                 // reference date.
                 val emptyDaysToAdd =  month.generateMonthDays()
                    .filter { date ->
                        !newData.containsKey(date) && !date.isBefore(lastMenstrualPeriod)
                    }.associateWith { fillGestationalAge(CalendarDay(), it, lastMenstrualPeriod) }
                newData = newData.plus(emptyDaysToAdd)
            }

            // Merge new data to cache and reload
            dayData = dayData + newData
            // The merge lets fetched days replace cached ones for the same date; recording the
            // reference used lets onDayChanged tell when cached counts are out of date.
            loadedDate = lastMenstrualPeriod
            publishCalendarState(scrollToMonth)
        }
    }

    private fun publishCalendarState(scrollToMonth: YearMonth? = null) {
        val calendarScreenState = CalendarScreenUiModel(
            createCalendarState(scrollToMonth),
            createDayPosition()
        )
        // Replaces the whole screen state, with the current selection, visible month and day
        // position, on each call.
        mutableState.value = UiState.Success(CalendarScreenContent(calendarScreenState))
    }

    private fun showLoadingState() {
        // UiState.Empty stands for the loading state of the grid.
        mutableState.value = UiState.Empty
    }

    private fun YearMonth.generateMonthDays(): List<LocalDate> {
        val startDate = atDay(1).minusDays(6)
        val endDate = atEndOfMonth().plusDays(6)
        // The range is inclusive, so both padding ends are produced.
        return (0..ChronoUnit.DAYS.between(startDate, endDate))
            .map { startDate.plusDays(it) }
    }

    fun clearSelection() {
        selectionFlow.value = NotesSelectionState()
    }

    fun deleteSelectedEntries() {
        // resetProgress runs before the empty check, so it happens even when nothing is selected.
        resetProgress()
        val selected = selectionFlow.value.selectedItems.toList()
        if (selected.isEmpty()) return

        // Track data is captured before clearing, since clearing replaces the state it is read
        // from.
        val trackDataToDelete = selected.map { it.trackData }
        clearSelection()

        viewModelScope.safeLaunch(
            onStart = { showLoadingState() }
        ) {
            repository.deleteData(trackDataToDelete)
            // Every cached month is dropped; selectDate with forceLoad then refetches the month
            // and summary and scrolls back to the shown date.
            dayData = emptyMap()
            val dateToShow = selectedDate ?: currentMonth.atDay(1)
            selectDate(newDate = dateToShow, forceLoad = true, scrollToMonth = true)
        }
    }

    /**
     * Selects a date clamped to the supported calendar range and scrolls to its month.
     */
    fun selectDateWithinRange(date: LocalDate) {
        // scrollToMonth alone sends selectDate down its loading path, yet loadMonthData can still
        // answer from cache because forceLoad is false.
        selectDate(
            newDate = date.coerceIn(MIN_DATE, MAX_DATE),
            forceLoad = false,
            scrollToMonth = true
        )
    }

    fun onDateTapped(date: LocalDate) {
        Analytics.logEvent("CalendarDateTapped")
        // With default flags a tap inside the visible month rebuilds state from cache, while a tap
        // on a padding day of another month loads that month.
        selectDate(date)
    }

    fun onDateFromMillis(millis: Long) {
        // Shows the notes tab (0) before selecting the date with forced reload and scroll.
        tabFlow.value = 0
        selectDate(epochMillisToLocalDate(millis), forceLoad = true, scrollToMonth = true)
    }

    fun onDateMillisOrNow(millis: Long?) {
        // Both null and -1 fall back to the current time; the data tab (1) is then shown.
        val actualMillis = millis.takeIf { it != -1L} ?: System.currentTimeMillis()
        tabFlow.value = 1
        selectDate(epochMillisToLocalDate(actualMillis), forceLoad = true, scrollToMonth = true)
    }

    fun onMonthChanged(month: YearMonth, source: MonthChangeSource) {
        // Returning early for the current month skips the analytics event and reload, since
        // selectDate may already have set it.
        if (month == currentMonth) return
        val direction = if (month.isAfter(currentMonth)) "forward" else "back"
        Analytics.logEventWithParams(
            "CalMonthChanged",
            mapOf(
                "source" to if (source == MonthChangeSource.SWIPE) "swipe" else "tap",
                "selection" to direction
            )
        )

        currentMonth = month
        // Dropping the selected date and note selection makes summary and month state fall back to
        // the month's first day.
        selectedDate = null
        clearSelection()
        loadMonthData(month, forceLoad = false)
        loadSummaryData(month.atDay(1))
    }

    fun selectEntry(entry: NotesEntryUiModel, sectionId: Int) {
        val selected = selectionFlow.value
        val newSelection =
            selected.selectedItems + SelectedEntry(sectionId, entry.dateTime, entry.trackData)
        selectionFlow.value = NotesSelectionState(newSelection)
    }

    fun onTabSelected(tab: Int) {
        // Re-selecting the current tab logs nothing.
        if (tabFlow.value == tab) return
        tabFlow.value = tab
        Analytics.logEventWithProperty("CalSummaryTabTapped", "selection", if (tab == 1) "data" else "notes" )
    }

    fun onDayChanged() {
        // Reload the calendar if the reference date has changed since the last load
        if (getToday() != loadedDate) {
            dayData = emptyMap()
            loadMonthData(currentMonth, forceLoad = true)
        }
    }

    fun refreshSummary() {
        // Always refetches, even when the month's summary is already loaded.
        loadSummaryData(selectedDate ?: currentMonth.atDay(1), forceLoad = true)
    }

    fun showErrorMessage(message: String) {
        mutableProgress.value =
            ViewEvent.ShowContentEvent(ErrorEvent(message))
    }

    fun showHealthInfoPopup() {
        Analytics.logEvent("HealthIntegrationInfoButtonPopup")
        mutableProgress.value =
            ViewEvent.ShowContentEvent(HealthConnectInfo.INSTANCE)
    }

    fun toggleEntry(entry: NotesEntryUiModel, sectionId: Int) {
        val selected = SelectedEntry(sectionId, entry.dateTime, entry.trackData)
        val current = selectionFlow.value.selectedItems
        val newSelection = if (selected in current) {
            current - selected
        } else {
            current + selected
        }
        // A new NotesSelectionState is assigned each time, so selectionFlow emits and
        // groupedSelectionState regroups.
        selectionFlow.value = NotesSelectionState(newSelection)
    }
}
