package com.dordevan.calendar.pregnancy.viewmodel

import calendar.notes.CalendarScreenUiModel

/**
 * The pregnancy calendar's screen content: the month grid and the selected date's row.
 */
data class CalendarScreenContent(val uiModel: CalendarScreenUiModel)
