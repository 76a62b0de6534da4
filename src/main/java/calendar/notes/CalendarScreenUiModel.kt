/*
 * Pairs the calendar data with its date row for display.
 */
package calendar.notes

import calendar.data.CalendarData

data class CalendarScreenUiModel(
    val calendar: CalendarData,
    val dateRow: DateRowUiModel
)
