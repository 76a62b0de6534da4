/*
 * Backs a bulk period-editing calendar: it loads stored period days, keeps the user's taps as
 * pending changes on top of them, and writes only those changes on save. Taps go through
 * onDateSelected, which may fill a whole period-length run, then recomputes projected days with
 * computePredictedDates and publishes a LoadedState. editState is the shared state every method
 * reads and replaces. todayTouched records whether today was tapped, so prediction and saving
 * treat today specially. Saving emits SaveSuccess after the repository write, or Finish when
 * nothing changed, while scrolling only feeds analytics and lastScrolledMonth.
 */
package com.dordevan.logperiod.viewmodel

import app.analytics.Analytics
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dordevan.logperiod.data.model.LogPeriodSelection
import com.dordevan.logperiod.data.repository.LogPeriodRepository
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import logperiod.ui.LogPeriodUiModel
import logperiod.ui.LogPeriodUpdate
import text.isNotInFuture
import text.isNotNullOrEmpty
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

class LogPeriodViewModel(
    private val repository: LogPeriodRepository,
    private val configuration: AppPreferences,
    savedStateHandle: SavedStateHandle,
) : AbstractViewModel() {

    /**
     * Expected as ISO date text, since loadData parses it with LocalDate.parse; only a date before
     * today moves the opening month.
     */
    private val currentDate: String? = savedStateHandle["current_date"]
    private val source: String? = savedStateHandle["source"]

    var editState: LogPeriodUiModel = LogPeriodUiModel()

    /**
     * Set once today is tapped and never cleared; it stops today being predicted and makes save
     * write an explicit 0 for today if it ends unselected.
     */
    private var todayTouched = false

    private fun applyPendingChanges(
        pendingChanges: Map<LocalDate, LogPeriodSelection>,
    ): MutableSet<LocalDate> {
        // Starts from the stored days marked SELECTED, then overlays pending changes: SELECTED
        // adds a date, any other value removes it.
        return editState.periodDays
            .filterValues { it == LogPeriodSelection.SELECTED }
            .keys
            .toMutableSet()
            .apply {
                pendingChanges.forEach { (date, selection) ->
                    if (selection == LogPeriodSelection.SELECTED) add(date) else remove(date)
                }
            }
    }

    /**
     * A pending change wins over stored state; with none, any date present in periodDays counts as
     * selected, whatever its value.
     */
    private fun isSelected(date: LocalDate): Boolean = when (editState.pendingChanges[date]) {
        LogPeriodSelection.SELECTED -> true
        LogPeriodSelection.NOT_SELECTED -> false
        else -> editState.periodDays.containsKey(date)
    }

    private fun loadData() {
        viewModelScope.safeLaunch {
            editState = repository.loadPeriodData()
            if (currentDate.isNotNullOrEmpty() && LocalDate.parse(currentDate).isBefore(LocalDate.now())) {
                editState.selectedMonth = LocalDate.parse(currentDate)
            }

            mutableState.value = UiState.Success(LoadedState(editState))
        }
    }

    // A whole period is filled in only when no known date around it is selected.
    private fun isRangeClear(selectedDate: LocalDate): Boolean {
        val periodLength = configuration.periodLength
        val rangeStart = selectedDate.minusDays(6L)
        val rangeEnd = selectedDate.plusDays(periodLength + 5L)
        // Only dates already stored or pending are checked. For example, with periodLength 5,
        // tapping day 10 scans days 4 to 20, and the fill is allowed if none of those is selected.
        val affectedDates = (editState.periodDays.keys + editState.pendingChanges.keys)
            .filter { it in rangeStart..rangeEnd }
        return affectedDates.none { isSelected(it) }
    }

    fun computePredictedDates(
        today: LocalDate,
        pendingChanges: Map<LocalDate, LogPeriodSelection>,
    ): Set<LocalDate> {
        val result = mutableSetOf<LocalDate>()
        val updatedSelectedDates = applyPendingChanges(pendingChanges)

        // If no start is found in the updated selection, today counts as the start when it is
        // currently projected.
        val lastPeriodStart = repository.findLastPeriodStart(today, updatedSelectedDates)
            ?: if (editState.projectedDays.contains(today)) today else null

        val windowStart = today.minusDays(configuration.periodLength - 1L)

        // Retain predictions only when the previous period has a start date within the current period window.
        if (lastPeriodStart != null && lastPeriodStart.isAfter(windowStart)) {
            // Example: periodLength 5, start on day 8, today day 10: windowStart is day 6,
            // daysBetween 2 and remaining 3, so days 11 and 12 are added.
            val daysBetween = ChronoUnit.DAYS.between(lastPeriodStart, today)
            val remaining = configuration.periodLength - daysBetween

            for (offset in 1 until remaining) {
                result.add(today.plusDays(offset))
            }
        }

        // Today is predicted only while it is not selected and the user has not touched it yet.
        if (!updatedSelectedDates.contains(today) && !todayTouched) {
            if (editState.projectedDays.contains(today)) {
                result.add(today)
            }
        } else {
            result.remove(today)
        }

        return result
    }

    fun save() {
        Analytics.logEventWithProperty("BulkEditSaved", "source", source)

        Analytics.onEvent("BulkEditTimeToSave")
        val now = System.currentTimeMillis()
        val last = configuration.lastBulkEditSaveTime
        // Ten minutes in milliseconds. A save within that time of the previous one logs
        // BulkEditChange, and the time is stored even when nothing gets written.
        val min10 = 10 * 60 * 1000
        if (last > 0 && (now - last) < min10) {
            Analytics.logEvent("BulkEditChange")
        }
        configuration.lastBulkEditSaveTime = now

        // Each pending entry becomes one update: 1 for SELECTED, 0 otherwise.
        val updates = editState.pendingChanges
            .map { (date, selection) ->
                LogPeriodUpdate(
                    date = date,
                    value = if (selection == LogPeriodSelection.SELECTED) 1 else 0
                )
            }.toMutableList()

        val today = LocalDate.now()
        // A touched today that ends unselected gets an extra 0 update, even when it has no pending
        // entry.
        if (todayTouched && !isSelected(today)) {
            updates.add(LogPeriodUpdate(today, 0))
        }

        // With no updates, the screen finishes at once without calling the repository.
        if (updates.isNotEmpty()) {
            viewModelScope.safeLaunch {
                repository.savePeriodData(updates)
                mutableState.value = UiState.Success(SaveSuccess.INSTANCE)
            }
        } else {
            mutableState.value = UiState.Success(Finish.INSTANCE)
        }
    }

    fun onMonthScrolled(currentVisibleMonth: LocalDate) {
        val initialMonth = editState.selectedMonth.withDayOfMonth(1)
        val newMonth = currentVisibleMonth.withDayOfMonth(1)

        // Direction is measured against the last scrolled month, or the initial month before any
        // scroll. Only moves that go earlier and land before the initial month are logged, so
        // landing three months before it gives scrollDistance 3.
        val wasScrollingUp = newMonth.isBefore(editState.lastScrolledMonth ?: initialMonth)

        // Repeated callbacks for the same month are ignored, so each month change is handled once.
        if (newMonth != editState.lastScrolledMonth) {
            if (wasScrollingUp && newMonth.isBefore(initialMonth)) {
                val scrollDistance = ChronoUnit.MONTHS.between(newMonth, initialMonth).toInt()

                if (scrollDistance > 0) {
                    Analytics.logEventWithParams(
                        eventName = "BulkEditScrolled",
                        params = mapOf(
                            "scrollDistance" to scrollDistance.toString(),
                            "initialMonth" to initialMonth.format(
                                DateTimeFormatter.ofPattern("yyyy-MM")
                            )
                        )
                    )
                }
            }
            editState = editState.copy(lastScrolledMonth = newMonth)
        }
    }

    fun onDateSelected(selectedDate: LocalDate) {
        val today = LocalDate.now()
        if (selectedDate == today) {
            todayTouched = true
        }
        val currentlySelected = isSelected(selectedDate)

        // A range fill happens only when an unselected date is tapped in a clear area; otherwise
        // only the tapped date toggles.
        val canSelectRange = !currentlySelected && isRangeClear(selectedDate)

        // The fill covers periodLength days starting at the tapped date, cut off after
        // upperLimitDate.
        val datesToModify = if (canSelectRange) {
            (0 until configuration.periodLength)
                .map { offset -> selectedDate.plusDays(offset.toLong()) }
                .filter { it <= editState.upperLimitDate }
        } else {
            listOf(selectedDate)
        }

        var newPendingChanges = editState.pendingChanges
        datesToModify.forEach { date ->
            if (isNotInFuture(date)) {
                val isCurrentlySelected = editState.periodDays.containsKey(date)
                // Compares the tap direction with stored state. A change that differs from storage
                // is recorded, while one that matches storage drops the pending entry, so tapping
                // a newly selected day again restores its stored state. The map returned by put or
                // remove replaces the working copy.
                newPendingChanges = when {
                    !currentlySelected && !isCurrentlySelected ->
                        newPendingChanges.put(date, LogPeriodSelection.SELECTED)

                    currentlySelected && isCurrentlySelected ->
                        newPendingChanges.put(date, LogPeriodSelection.NOT_SELECTED)

                    else ->
                        newPendingChanges.remove(date)
                }
            }
        }

        // Projections are recomputed from the new pending map before the LoadedState is published.
        editState = editState.copy(
            pendingChanges = newPendingChanges,
            projectedDays = computePredictedDates(today, newPendingChanges)
        )
        mutableState.value = UiState.Success(LoadedState(editState))
    }

    /**
     * Runs after the property initializers above it, because Kotlin initializes in declaration
     * order. save() uses the same event name with onEvent.
     */
    init {
        Analytics.onEventEnded("BulkEditTimeToSave")
        loadData()
    }

    companion object
}
