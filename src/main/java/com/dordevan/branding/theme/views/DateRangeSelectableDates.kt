/*
 * Limits a Material3 date picker to an inclusive date span, with year selection limited to the
 * calendar years of the two limit dates. Both bounds are fixed once when the object is built, and
 * each check is a simple comparison.
 */
package com.dordevan.branding.theme.views

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SelectableDates
import text.localDateTimeToUtcEpochMillis
import java.time.LocalDate
import kotlin.ranges.IntRange

/**
 * [SelectableDates] that only allows dates and years between the two limits, both inclusive.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class DateRangeSelectableDates(
    lowerLimitDate: LocalDate,
    upperLimitDate: LocalDate
) : SelectableDates {

    private val lowerLimitMillis: Long
    private val upperLimitMillis: Long
    val yearRange: IntRange

    init {
        // Both limits are taken at the start of their day, so the comparison below matches the
        // picker's per-day millisecond values; for example, with limits 2000-01-01 and 2010-06-30,
        // yearRange is 2000..2010.
        lowerLimitMillis = lowerLimitDate.atStartOfDay().localDateTimeToUtcEpochMillis()
        upperLimitMillis = upperLimitDate.atStartOfDay().localDateTimeToUtcEpochMillis()
        yearRange = lowerLimitDate.year..upperLimitDate.year
    }

    override fun isSelectableDate(utcTimeMillis: Long): Boolean {
        return lowerLimitMillis <= utcTimeMillis && utcTimeMillis <= upperLimitMillis
    }

    override fun isSelectableYear(year: Int): Boolean {
        return year in yearRange
    }
}
