/*
 * Holds calendar state for logging period days: saved days, pending edits keyed by date, projected
 * days and date limits. When checking whether a date is in the period, a pending edit overrides
 * the saved days.
 */
package logperiod.ui

import kotlinx.collections.immutable.PersistentMap
import kotlinx.collections.immutable.persistentMapOf
import com.dordevan.logperiod.data.model.LogPeriodSelection
import java.time.LocalDate

data class LogPeriodUiModel(
    val periodDays: PersistentMap<LocalDate, LogPeriodSelection> = persistentMapOf(),
    val pendingChanges: PersistentMap<LocalDate, LogPeriodSelection> = persistentMapOf(),
    val projectedDays: Set<LocalDate> = emptySet(),
    val lowerLimitDate: LocalDate = LocalDate.now(),
    val upperLimitDate: LocalDate = LocalDate.now(),
    var selectedMonth: LocalDate = LocalDate.now(),
    val lastScrolledMonth: LocalDate? = null
) {
    fun isDayInPeriod(date: LocalDate): Boolean {
        val pendingValue = pendingChanges[date]
        // A pending SELECTED or NOT_SELECTED decides the answer. Otherwise the saved map counts by
        // key alone, so a saved date with a pending NOT_SELECTED reads false.
        return when (pendingValue) {
            LogPeriodSelection.SELECTED -> true
            LogPeriodSelection.NOT_SELECTED -> false
            else -> periodDays.containsKey(date)
        }
    }

    fun isProjected(date: LocalDate): Boolean = projectedDays.contains(date)
}
