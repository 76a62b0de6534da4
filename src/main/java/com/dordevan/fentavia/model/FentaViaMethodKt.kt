@file:JvmName("FentaViaMethodKt")

package com.dordevan.fentavia.model

import com.britezo.ovia.data.utils.daysBetween
import java.time.LocalDate

/**
 * Counts back from today: with 5 pills taken, the pack started five days before today. A null or
 * negative count gives null.
 */
internal fun calculatePillPackStartDate(pillsTaken: Int?): LocalDate? {
    return if (pillsTaken == null || pillsTaken < 0) null else LocalDate.now().minusDays(
        pillsTaken.toLong()
    )
}

/**
 * Null if either input is null; otherwise the day count from daysBetween.
 */
fun calculateYearsDurationInDays(startDate: LocalDate?, years: Long?): Int? {
    return if (startDate == null || years == null) null else daysBetween(startDate, startDate.plusYears(years))
}
