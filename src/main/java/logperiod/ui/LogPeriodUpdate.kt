/*
 * Pairs a date with an integer value as one period update.
 */
package logperiod.ui

import java.time.LocalDate

data class LogPeriodUpdate(
    val date: LocalDate,
    val value: Int
)
