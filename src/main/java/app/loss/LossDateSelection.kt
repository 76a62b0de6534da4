/*
 * Holds one loss date string plus a replaceable persistent list of selected period days, empty by
 * default.
 */
package app.loss

import com.prolificinteractive.materialcalendarview.CalendarDay
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf

class LossDateSelection(
    val lossDate: String,
    var selectedPeriodDates: PersistentList<CalendarDay> = persistentListOf()
)
