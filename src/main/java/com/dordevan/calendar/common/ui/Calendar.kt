/*
 * Draws a calendar that pages horizontally by month, with a header row above it, and keeps the
 * month on screen in step with the model's visibleMonth. Calendar builds the pager state from the
 * model's month range and first weekday. It takes the title and the arrow states from the first
 * mostly visible month, and it sends clicks on to the caller. Month changes flow both ways: arrow
 * taps and settled swipes call onMonthChange with a source, and a non-null scrollTarget in the
 * model moves the pager. Each day cell gets its data from model.dayData, or from emptyDayData when
 * there is none, and tapping a neighbouring month's day also pages to that month.
 */
package com.dordevan.calendar.common.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import calendar.data.CalendarData
import com.kizitonwose.calendar.compose.CalendarState
import com.kizitonwose.calendar.compose.rememberCalendarState
import com.kizitonwose.calendar.compose.HorizontalCalendar
import com.kizitonwose.calendar.core.CalendarDay
import com.kizitonwose.calendar.core.DayPosition
import com.kizitonwose.calendar.core.daysOfWeek
import com.kizitonwose.calendar.core.nextMonth
import com.kizitonwose.calendar.core.previousMonth
import com.dordevan.calendar.common.data.model.enums.MonthChangeSource
import kotlinx.collections.immutable.toPersistentList
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlin.math.absoluteValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.ui.res.stringResource
import resources.Strings

@Composable
fun Calendar(
    model: CalendarData,
    emptyDayData: () -> Any?,
    onDateClick: (LocalDate) -> Unit,
    onDateLongClick: (LocalDate) -> Unit,
    onTitleClick: (YearMonth) -> Unit,
    onMonthChange: (YearMonth, MonthChangeSource) -> Unit,
    dayContent: @Composable (LocalDate, LocalDate, Boolean, Any?, () -> Unit, () -> Unit) -> Unit,
) {
    // Remembered with no key, so the date is read once and kept across recompositions while this
    // stays composed.
    val today = remember { LocalDate.now() }
    val visibleMonth = remember(model.visibleMonth) { model.visibleMonth }
    // Gives the seven weekdays starting from the model's first day, for example SUNDAY through
    // SATURDAY. The first one sets up the pager state, and the whole list fills the weekday header
    // row.
    val firstDayOfWeek =
        remember(model.firstDayOfWeek) { daysOfWeek(model.firstDayOfWeek.day) }

    val calendarState = rememberCalendarState(
        startMonth = model.startMonth,
        endMonth = model.endMonth,
        firstVisibleMonth = visibleMonth,
        firstDayOfWeek = firstDayOfWeek.first()
    )

    // The title, both arrows, the swipe report and the neighbour-month lookup in renderDay all use
    // this month.
    val firstMostVisibleMonth = rememberFirstMostVisibleMonth(calendarState)
    // Once the shown month equals endMonth, isBefore is false and the next arrow is disabled, and
    // the same holds for startMonth and the previous arrow.
    val canScrollForward = firstMostVisibleMonth.yearMonth.isBefore(calendarState.endMonth)
    val canScrollBackward = firstMostVisibleMonth.yearMonth.isAfter(calendarState.startMonth)

    val coroutineScope = rememberCoroutineScope()

    val dateFormat = stringResource(Strings.monthTitlePattern)
    val title = remember(firstMostVisibleMonth.yearMonth) {
        firstMostVisibleMonth.yearMonth.format(DateTimeFormatter.ofPattern(dateFormat, Locale.getDefault()))
    }

    // Reports a SWIPE only when the shown month differs from the model's, once the scroll has
    // settled. Once the model has taken a tapped or picked month as its visibleMonth, the scroll
    // that follows, animated through the months between, is not reported a second time.
    LaunchedEffect(firstMostVisibleMonth.yearMonth, calendarState.isScrollInProgress) {
        if (!calendarState.isScrollInProgress && firstMostVisibleMonth.yearMonth != model.visibleMonth) {
            onMonthChange(firstMostVisibleMonth.yearMonth, MonthChangeSource.SWIPE)
        }
    }

    // Runs again only when scrollTarget changes, so setting the same target twice in a row does
    // nothing, and a null target does nothing too. Moving from January to December is 11 months,
    // so it animates, while January to the February of the next year is 13 months, so it jumps.
    LaunchedEffect(model.scrollTarget) {
        model.scrollTarget?.let { target ->
            val distance = firstMostVisibleMonth.yearMonth.until(target, ChronoUnit.MONTHS).absoluteValue
            if (distance <= 12) 
                calendarState.animateScrollToMonth(target) 
            else 
                calendarState.scrollToMonth(target)
        }
    }

    Column {
        CalendarHeader(
            title = title,
            prevEnabled = canScrollBackward,
            nextEnabled = canScrollForward,
            onNextClick = {
                scrollToNextMonth(canScrollForward, firstMostVisibleMonth.yearMonth, onMonthChange, coroutineScope, calendarState)
            },
            onPrevClick = {
                scrollToPreviousMonth(canScrollBackward, firstMostVisibleMonth.yearMonth, onMonthChange, coroutineScope, calendarState)
            },
            onTitleClick = {
                notifyTitleClick(onTitleClick, firstMostVisibleMonth.yearMonth)
            }
        )

        HorizontalCalendar(
            state = calendarState,
            dayContent = { day ->
                renderDay(
                    model = model,
                    emptyDayData = emptyDayData,
                    currentMonth = firstMostVisibleMonth.yearMonth,
                    calendarState = calendarState,
                    coroutineScope = coroutineScope,
                    onDateClick = onDateClick,
                    dayContent = dayContent,
                    today = today,
                    onDateLongClick = onDateLongClick,
                    day = day
                )
            },
            monthHeader = {
                renderDaysOfWeek(firstDayOfWeek)
            }
        )
    }
}

/**
 * Reports TAP before scrolling so the model can take nextMonth as its visibleMonth. The jump then
 * settles on a month that already matches, so the swipe effect does not report it again.
 */
private fun scrollToNextMonth(
    isEnabled: Boolean,
    currentMonth: YearMonth,
    onMonthChange: (YearMonth, MonthChangeSource) -> Unit,
    coroutineScope: CoroutineScope,
    calendarState: CalendarState
) {
    if (isEnabled) {
        val nextMonth = currentMonth.nextMonth
        onMonthChange(nextMonth, MonthChangeSource.TAP)
        coroutineScope.launch { calendarState.scrollToMonth(nextMonth) }
    }
}

/**
 * Works like scrollToNextMonth but moves one month back, and does nothing while the previous arrow
 * is disabled.
 */
private fun scrollToPreviousMonth(
    isEnabled: Boolean,
    currentMonth: YearMonth,
    onMonthChange: (YearMonth, MonthChangeSource) -> Unit,
    coroutineScope: CoroutineScope,
    calendarState: CalendarState
) {
    if (isEnabled) {
        val prevMonth = currentMonth.previousMonth
        onMonthChange(prevMonth, MonthChangeSource.TAP)
        coroutineScope.launch { calendarState.scrollToMonth(prevMonth) }
    }
}

private fun notifyTitleClick(
    onTitleClick: (YearMonth) -> Unit,
    currentMonth: YearMonth
) {
    onTitleClick(currentMonth)
}

@Composable
private fun renderDay(
    model: CalendarData,
    emptyDayData: () -> Any?,
    currentMonth: YearMonth,
    calendarState: CalendarState,
    coroutineScope: CoroutineScope,
    onDateClick: (LocalDate) -> Unit,
    dayContent: @Composable (LocalDate, LocalDate, Boolean, Any?, () -> Unit, () -> Unit) -> Unit,
    today: LocalDate,
    onDateLongClick: (LocalDate) -> Unit,
    day: CalendarDay
) {
    // A date with no entry falls back to emptyDayData, which is called again each time this cell
    // composes.
    val dayData = model.dayData[day.date] ?: emptyDayData()
    // Gives the month that a leading or trailing cell belongs to, or null for the page's own
    // dates. For example, with currentMonth set to March, an InDate maps to February and an
    // OutDate to April.
    val dayMonth = when (day.position) {
        DayPosition.InDate -> currentMonth.previousMonth
        DayPosition.OutDate -> currentMonth.nextMonth
        DayPosition.MonthDate -> null
    }
    // Days of a neighbouring month are only clickable when that month lies within the calendar range
    val isInRange =
        dayMonth == null || (dayMonth >= calendarState.startMonth && dayMonth <= calendarState.endMonth)

    // Arguments are passed in the order date, today, whether this date is selected, the day's
    // data, the tap handler, then the long-press handler.
    dayContent(
        day.date,
        today,
        day.date == model.selectedDate,
        dayData,
        {
            handleDayClick(
                isInRange,
                dayMonth,
                coroutineScope,
                onDateClick,
                day,
                calendarState
            )
        },
        { handleDayLongClick(onDateLongClick, day) },
    )
}

/**
 * Taps on neighbouring-month days outside the calendar range are dropped without calling
 * onDateClick. Days inside the range also page to their own month before the caller is told.
 */
private fun handleDayClick(
    isInRange: Boolean,
    dayMonth: YearMonth?,
    coroutineScope: CoroutineScope,
    onDateClick: (LocalDate) -> Unit,
    day: CalendarDay,
    calendarState: CalendarState
) {
    if (isInRange) {
        dayMonth?.let { month -> coroutineScope.launch { calendarState.scrollToMonth(month) } }
        onDateClick(day.date)
    }
}

/**
 * Long presses skip the range check, so even a neighbouring-month day outside the range calls
 * onDateLongClick.
 */
private fun handleDayLongClick(
    onDateLongClick: (LocalDate) -> Unit,
    day: CalendarDay
) {
    onDateLongClick(day.date)
}

/**
 * Turns the weekday list into a persistent list, the type CalendarWeekDayRow takes.
 */
@Composable
private fun renderDaysOfWeek(
    firstDayOfWeek: List<DayOfWeek>
) {
    CalendarWeekDayRow(firstDayOfWeek.toPersistentList())
}
