/*
 * Builds a scrolling two-column fertility calendar screen: the month calendar, a log-period
 * action, a legend, a date header, then log data entries for the selected date.
 * FertilityCalendarContent creates the grid, and addGridItems fills it in a fixed order that is
 * also the on-screen order. Each render helper passes one part of FertilityCalendarModel to its
 * composable. The model and LogDataState are only read, and every user action leaves through the
 * callbacks.
 */
package com.dordevan.calendar.fertility.ui

import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import com.dordevan.branding.theme.extensions.fullSpanItem
import com.dordevan.calendar.common.data.model.enums.MonthChangeSource
import com.dordevan.calendar.common.ui.Calendar
import com.dordevan.calendar.common.ui.logDataItems
import calendar.data.LogDataState
import calendar.legend.CalendarDayData
import fertilitydata.FertilityCalendarModel
import java.time.LocalDate
import java.time.YearMonth

/**
 * Keeps no state of its own, so it redraws only when model, logDataState or the callbacks change.
 */
@Composable
fun FertilityCalendarContent(
    model: FertilityCalendarModel,
    logDataState: LogDataState,
    onDateClick: (LocalDate) -> Unit,
    onDateLongClick: (LocalDate) -> Unit,
    onLogPeriodClick: () -> Unit,
    onOvulationActionClick: () -> Unit,
    onLogDataClick: (LocalDate, Int) -> Unit,
    onLogDataRetry: () -> Unit,
    onHealthConnectInfoClick: () -> Unit,
    onTitleClick: (YearMonth) -> Unit,
    onEditClick: (LocalDate) -> Unit,
    onMonthChange: (YearMonth, MonthChangeSource) -> Unit,
) {
    // Two fixed columns. The header rows below use fullSpanItem, so only entries added by
    // logDataItems can share a row.
    LazyVerticalGrid(columns = GridCells.Fixed(2)) {
        // Arguments are positional and in a different order from this function's parameters, and
        // several share a type (onDateClick and onEditClick are both (LocalDate) -> Unit). A
        // swapped pair here would still compile but would route clicks to the wrong handler.
        addGridItems(
            logDataState,
            model,
            onLogDataClick,
            onHealthConnectInfoClick,
            onLogDataRetry,
            onDateClick,
            onDateLongClick,
            onTitleClick,
            onMonthChange,
            onLogPeriodClick,
            onOvulationActionClick,
            onEditClick,
        )
    }
}

private fun LazyGridScope.addGridItems(
    logDataState: LogDataState,
    model: FertilityCalendarModel,
    onLogDataClick: (LocalDate, Int) -> Unit,
    onHealthConnectInfoClick: () -> Unit,
    onLogDataRetry: () -> Unit,
    onDateClick: (LocalDate) -> Unit,
    onDateLongClick: (LocalDate) -> Unit,
    onTitleClick: (YearMonth) -> Unit,
    onMonthChange: (YearMonth, MonthChangeSource) -> Unit,
    onLogPeriodClick: () -> Unit,
    onOvulationActionClick: () -> Unit,
    onEditClick: (LocalDate) -> Unit,
) {
    // Calendar first, so it sits at the top of the scroll.
    fullSpanItem {
        renderCalendar(
            model,
            onDateClick,
            onDateLongClick,
            onTitleClick,
            onMonthChange,
        )
    }

    fullSpanItem {
        renderLogPeriod(onLogPeriodClick)
    }
    fullSpanItem {
        renderDataStatus(model, onOvulationActionClick)
    }
    fullSpanItem {
        renderDateHeader(model, onEditClick)
    }

    // Entries are tied to model.calendarData.selectedDate, so they change when the calendar's
    // selection changes.
    logDataItems(
        logDataState,
        model.calendarData
            .selectedDate,
        onLogDataClick,
        onHealthConnectInfoClick,
        onLogDataRetry,
    )
}

@Composable
private fun LazyGridItemScope.renderCalendar(
    model: FertilityCalendarModel,
    onDateClick: (LocalDate) -> Unit,
    onDateLongClick: (LocalDate) -> Unit,
    onTitleClick: (YearMonth) -> Unit,
    onMonthChange: (YearMonth, MonthChangeSource) -> Unit,
) {
    // The second argument is a lambda that returns a default CalendarDayData. Day cell content
    // comes from FertilityCalendarContentSingletons instead of being built here.
    Calendar(
        model.calendarData,
        { CalendarDayData() },
        onDateClick,
        onDateLongClick,
        onTitleClick,
        onMonthChange,
        FertilityCalendarContentSingletons.calendarDayContent,
    )
}

@Composable
private fun LazyGridItemScope.renderLogPeriod(onLogPeriodClick: () -> Unit) {
    LogPeriod(onLogPeriodClick)
}

@Composable
private fun LazyGridItemScope.renderDataStatus(
    model: FertilityCalendarModel,
    onOvulationActionClick: () -> Unit,
) {
    // Shows model.legendData, and this is the only place onOvulationActionClick is wired.
    Legend(
        model.legendData,
        onOvulationActionClick,
    )
}

@Composable
private fun LazyGridItemScope.renderDateHeader(
    model: FertilityCalendarModel,
    onEditClick: (LocalDate) -> Unit,
) {
    // Shows model.dateHeader. DateRow decides which LocalDate it passes to onEditClick.
    DateRow(
        model.dateHeader,
        onEditClick,
    )
}
