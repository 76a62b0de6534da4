package com.dordevan.calendar.fertility.ui

import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import com.dordevan.branding.theme.extensions.fullWidthItem
import com.dordevan.calendar.common.ui.Calendar
import com.dordevan.calendar.common.ui.logDataItems
import calendar.data.LogDataState
import calendar.legend.CalendarDayData
import fertilitydata.FertilityCalendarModel
import java.time.LocalDate
import java.time.YearMonth

@Composable
fun FertilityCalendarContent(
    model: FertilityCalendarModel,
    logDataState: LogDataState,
    onDateClick: (CalendarDay) -> Unit,
    onDateLongClick: (CalendarDay) -> Unit,
    onLogPeriodClick: () -> Unit,
    onOvulationActionClick: () -> Unit,
    onLogDataClick: (LocalDate, Boolean) -> Unit,
    onLogDataRetry: () -> Unit,
    onHealthConnectInfoClick: () -> Unit,
    onTitleClick: (YearMonth) -> Unit,
    onEditClick: (LocalDate) -> Unit,
    onMonthChange: (YearMonth, Boolean) -> Unit,
) {
    // Two fixed columns. The header rows below use fullWidthItem, so only entries added by
    // logDataItems can share a row.
    LazyVerticalGrid(columns = GridCells.Fixed(2)) {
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

/**
 * Parameter order differs from FertilityCalendarContent, and several callbacks share the () ->
 * Unit type. A swapped positional argument still compiles, so match each one by meaning.
 */
private fun LazyGridScope.addGridItems(
    logDataState: LogDataState,
    model: FertilityCalendarModel,
    onLogDataClick: (LocalDate, Boolean) -> Unit,
    onHealthConnectInfoClick: () -> Unit,
    onLogDataRetry: () -> Unit,
    onDateClick: (CalendarDay) -> Unit,
    onDateLongClick: (CalendarDay) -> Unit,
    onTitleClick: (YearMonth) -> Unit,
    onMonthChange: (YearMonth, Boolean) -> Unit,
    onLogPeriodClick: () -> Unit,
    onOvulationActionClick: () -> Unit,
    onEditClick: (LocalDate) -> Unit,
) {
    // Items appear in the order added: calendar, log-period button, legend, date header, then
    // logged data.
    fullWidthItem {
        renderCalendar(
            model,
            onDateClick,
            onDateLongClick,
            onTitleClick,
            onMonthChange,
        )
    }

    fullWidthItem {
        renderLogPeriod(onLogPeriodClick)
    }
    fullWidthItem {
        renderDataStatus(model, onOvulationActionClick)
    }
    fullWidthItem {
        renderDateHeader(model, onEditClick)
    }

    // Entries follow the calendar's selected date, taken from the same model the calendar renders.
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
    onDateClick: (CalendarDay) -> Unit,
    onDateLongClick: (CalendarDay) -> Unit,
    onTitleClick: (YearMonth) -> Unit,
    onMonthChange: (YearMonth, Boolean) -> Unit,
) {
    // Each day gets a fresh default CalendarDayData from this lambda. Fertility-specific drawing
    // comes from the shared calendarDayContent.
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
    LogPeriodButton(onLogPeriodClick)
}

@Composable
private fun LazyGridItemScope.renderDataStatus(
    model: FertilityCalendarModel,
    onOvulationActionClick: () -> Unit,
) {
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
    DateRow(
        model.dateHeader,
        onEditClick,
    )
}
