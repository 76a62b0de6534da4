package com.dordevan.calendar.fertility.ui

import androidx.compose.runtime.Composable
import java.time.LocalDate
import calendar.legend.CalendarDayData

internal object FertilityCalendarContentSingletons {
    /**
     * Arguments are date, today, selection, day data, click, then long click. Today is found by
     * value equality of the two dates.
     */
    val calendarDayContent:
        @Composable (LocalDate, LocalDate, Boolean, CalendarDayData, () -> Unit, () -> Unit) -> Unit =
        { date, today, isSelected, data, onClick, onLongClick ->
            val isToday = date == today

            CalendarDay(
                day = date,
                isToday = isToday,
                todayDate = today,
                isSelected = isSelected,
                data = data,
                onDateClick = onClick,
                onDateLongClick = onLongClick
            )
        }
}
