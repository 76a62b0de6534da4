package calendarday

import calendar.legend.CalendarDayData
import resources.Icons

/**
 * The three icon slots under a fertility calendar day number, as drawable ids; null leaves a slot
 * empty. First: period or spotting. Second: ovulation. Third: intercourse.
 */
fun firstIndicator(model: CalendarDayData): Int? =
    if (model.hasPeriod) Icons.periodIcon else null

fun secondIndicator(model: CalendarDayData): Int? =
    if (model.hasOvulation) Icons.ovulationIcon else null

fun thirdIndicator(model: CalendarDayData): Int? =
    if (model.hasIntercourse) Icons.dot else null
