package com.britezo.fertility.ui.fragments.calendar.network

import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.domain.model.Data

/**
 * One month of the legacy calendar, as [CalendarRepository.fetchCalendarData] gathers it: the
 * local time entries and the dates of each kind of mark; [restError] is set when the load failed.
 */
data class CalendarResult(
    val localTime: List<Data> = emptyList(),
    val beginDates: Set<String> = emptySet(),
    val bbtDates: Set<String> = emptySet(),
    val ovulationDates: Set<String> = emptySet(),
    val menstruationDates: Set<String> = emptySet(),
    val noteDates: Set<String> = emptySet(),
    val ovulationEventDates: Set<String> = emptySet(),
    val pregnancyDates: Set<String> = emptySet(),
    val numericInputsGroupedByType: Map<Int, Set<String>> = emptyMap(),
    val multipleSizeIconsGroupedByType: Map<Int, Set<String>> = emptyMap(),
    val restError: RestError? = null
)
