/*
 * Adapts a generic calendar-cell callback to CalendarDay and keeps the lambda in one place. A day
 * is highlighted when it equals today.
 */
package com.dordevan.calendar.fertility.ui

import androidx.compose.runtime.Composable
import java.time.LocalDate
import calendar.legend.CalendarDayData

internal object FertilityCalendarContentSingletons {
    /**
     * Data that is null or not CalendarDayData is replaced by a default CalendarDayData.
     */
    val calendarDayContent:
        @Composable (LocalDate, LocalDate, Boolean, Any?, () -> Unit, () -> Unit) -> Unit =
        { date, today, isSelected, data, onClick, onLongClick ->
            val isToday = date == today

            CalendarDay(
                date = date,
                isHighlighted = isToday,
                today = today,
                isSelected = isSelected,
                model = data as? CalendarDayData ?: CalendarDayData(),
                onClick = onClick,
                onLongClick = onLongClick
            )
        }
}
