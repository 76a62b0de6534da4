/*
 * Holds a summary's date, text and entries; the date defaults to today in the locale's long style,
 * and the text is read through getSummary.
 */
package com.britezo.fertility.ui.fragments.cyclesummary

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

class CycleSummary(
    val date: String = LocalDate.now().format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG)),
    private var summary: String = "",
    val items: List<SummaryEntry> = emptyList()
) {
    fun getSummary(): String = summary

}
