/*
 * These functions count whole days, weeks, months and years between two dates, and Java sees them
 * as static methods of DateCalculations. The nullable variants return 0 when either argument is
 * null. Results are negative when end is before start.
 */
@file:JvmName("DateCalculations")

package com.britezo.ovia.data.utils

import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

fun daysBetween(start: LocalDate, end: LocalDate): Int {
    return daysBetweenDateTimes(start.atStartOfDay(), end.atStartOfDay())
}

fun daysBetweenDateTimes(start: LocalDateTime, end: LocalDateTime): Int {
    // Both values are truncated to midnight, so 23:00 on the 1st to 01:00 on the 2nd counts as 1
    // day, not 0.
    val startWithStartOfDate = start.with(LocalTime.MIDNIGHT)
    val endWithStartOfDate = end.with(LocalTime.MIDNIGHT)
    return Duration.between(startWithStartOfDate, endWithStartOfDate).toDays().toInt()
}

fun monthsBetween(start: LocalDateTime?, end: LocalDateTime?): Int {
    return if (start != null && end != null) {
        // Only complete months count. For example, Jan 31 to Feb 28 gives 0.
        start.toLocalDate().until(end.toLocalDate()).toTotalMonths().toInt()
    } else {
        0
    }
}

fun weeksBetween(start: LocalDate, end: LocalDate): Int {
    return weeksBetweenDateTimes(start.atStartOfDay(), end.atStartOfDay())
}

fun weeksBetweenDateTimes(start: LocalDateTime?, end: LocalDateTime?): Int {
    return if (start != null && end != null) {
        // Integer division truncates toward zero, so 13 days gives 1 week and -13 days gives -1.
        daysBetweenDateTimes(start, end) / 7
    } else {
        0
    }
}

fun yearsBetween(start: LocalDate?, end: LocalDate?): Int {
    return if (start != null && end != null) {
        // Only the years part of the period counts, so one day short of a full year gives 0.
        start.until(end).years
    } else {
        0
    }
}
