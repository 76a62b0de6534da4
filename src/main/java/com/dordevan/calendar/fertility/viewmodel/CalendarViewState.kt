package com.dordevan.calendar.fertility.viewmodel

import fertilitydata.FertilityCalendarModel
import java.time.LocalDate

/**
 * Content of the fertility calendar's screen state.
 */
sealed interface CalendarViewState

/**
 * A new calendar model (month grid, legend and date row) to show.
 */
data class CalendarDataUpdate(val model: FertilityCalendarModel) : CalendarViewState

/**
 * Asks the screen to confirm adding an ovulation day on [date].
 */
data class OvulationConfirmation(val date: LocalDate)
