package calendar.legend

import com.britezo.ovia.domain.model.Data
import com.dordevan.calendar.fertility.data.model.PeriodType

/**
 * All calendar properties returned for one date, gathered with [add]: the cycle day (1002),
 * logged data (1001), fertile window (31, 32; 32 comes from temperature), intercourse (282),
 * ovulation (201), period (10), spotting (97) and projected period (1066).
 */
class DayLegend {
    private val properties = mutableMapOf<Int, Data>()

    fun add(property: Int, data: Data) {
        properties[property] = data
    }

    /** The day of the cycle, or null when the date has none. */
    val cycleDay: Int?
        get() = properties[CYCLE_DAY]?.intValue

    val hasOvulation: Boolean
        get() = properties.containsKey(OVULATION)

    /** A logged period outranks spotting, which outranks a projected period. */
    val periodType: PeriodType?
        get() = when {
            properties.containsKey(PERIOD) -> PeriodType.PERIOD
            properties.containsKey(SPOTTING) -> PeriodType.SPOTTING
            properties.containsKey(PROJECTED_PERIOD) -> PeriodType.PROJECTED
            else -> null
        }

    /** The cell data of this date. */
    val dateState: CalendarDayData
        get() {
            val type = periodType
            return CalendarDayData(
                isTodayIndicator = properties.containsKey(LOGGED_DATA),
                hasPeriod = type == PeriodType.PERIOD || type == PeriodType.SPOTTING,
                hasFertileWindow = properties.containsKey(FERTILE) || properties.containsKey(FERTILE_BY_TEMPERATURE),
                hasBbt = properties.containsKey(FERTILE_BY_TEMPERATURE),
                periodType = type,
                hasOvulation = hasOvulation,
                hasIntercourse = properties.containsKey(INTERCOURSE),
            )
        }

    private companion object {
        const val CYCLE_DAY = 1002
        const val LOGGED_DATA = 1001
        const val FERTILE = 31
        const val FERTILE_BY_TEMPERATURE = 32
        const val INTERCOURSE = 282
        const val OVULATION = 201
        const val PERIOD = 10
        const val SPOTTING = 97
        const val PROJECTED_PERIOD = 1066
    }
}
