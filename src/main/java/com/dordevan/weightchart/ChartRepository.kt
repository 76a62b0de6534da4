/*
 * Fetches weight readings from the first trimester start to today and turns them into a ChartModel
 * with daily and weekly series, goal markers and axis values. All values are keyed by day or week
 * index counted from rangeStart. The dates are read from configuration and the clock when the
 * repository is created, so a long-lived instance keeps the same today.
 */
package com.dordevan.weightchart

import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.data.utils.daysBetween
import com.britezo.ovia.data.utils.weeksBetween
import com.britezo.ovia.domain.model.Data
import com.britezo.ovia.model.GoalValue
import com.britezo.ovia.network.OviaRestService
import text.parseIsoDate
import timber.log.Timber
import java.time.LocalDate

class ChartRepository(
    private val restService: OviaRestService,
    private val configuration: AppPreferences
) {

    private var startDate: LocalDate = configuration.firstTrimesterStartDate
    private var rangeStart: LocalDate = startDate
    private var today: LocalDate = LocalDate.now()
    private var weightGoals = configuration.weightGoals
    private var dailyEnd: LocalDate = rangeStart
    private var weeklyEnd: LocalDate = today

    /**
     * Sets dailyEnd and weeklyEnd before building the model, because listDates, xAxisRange and
     * buildGoals all read them.
     */
    suspend fun fetchChartData(): ChartResult {
        // The chart spans at least two days / two weeks
        dailyEnd = maxOf(today, rangeStart.plusDays(2))
        weeklyEnd = maxOf(today, rangeStart.plusWeeks(2))
        return try {
            // The request covers rangeStart to today only; the stretched end dates widen the axes
            // and goals, not the data.
            val response = restService.getDataCoroutine("19", rangeStart, today)

            if (response.isSuccessful && response.body().isNullOrEmpty().not()) {
                // Only the first returned series is used, and its items feed both the daily and
                // the weekly points.
                val weightResponse = response.body()!!.toList()[0]
                val weightItems = weightResponse.data.toList()
                ChartResult(
                    ChartModel(
                        dailyData = mapWeightsByDay(weightItems),
                        weeklyData = averageByIndex(weightItems),
                        dailyGoalsData = buildGoals(isDaily = true),
                        weeklyGoalsData = buildGoals(isDaily = false),
                        dates = listDates(),
                        weeks = xAxisRange()
                    ),
                    null
                )
            } else {
                Timber.tag("CHARTS").d("No server response object, or an unsuccessful response")
                ChartResult(null, RestError.fromUnsuccessfulResponse(response))
            }
        } catch (e: Exception) {
            // Failures inside the helpers, such as date parsing, also end up here and become an
            // error result.
            Timber.tag("CHARTS").d("Exception handling response: $e")
            ChartResult(null, RestError(e))
        }
    }

    private fun xAxisRange(): List<Int> {
        val firstWeek = weeksBetween(startDate, rangeStart)
        val lastWeek = weeksBetween(startDate, weeklyEnd)
        return (firstWeek..lastWeek).toList()
    }

    /**
     * The first ten characters are the date part; if two readings fall on the same day, the later
     * item overwrites the earlier.
     */
    private fun mapWeightsByDay(items: List<Data>): Map<Int, Float> =
        items.associate { item ->
            dayIndex(item.datetime.take(10).parseIsoDate()) to item.doubleValue.toFloat()
        }

    /**
     * Readings of 60.0 and 61.0 in the same week give 60.5 for that week index.
     */
    private fun averageByIndex(items: List<Data>): Map<Int, Float> =
        items.groupBy { weekIndex(it.datetime.take(10).parseIsoDate()) }
            .mapValues { (_, dayItems) -> dayItems.map { it.doubleValue }.average().toFloat() }

    private fun listDates(): List<LocalDate> =
        generateSequence(rangeStart) { it.plusDays(1) }
            .takeWhile { !it.isAfter(dailyEnd) }
            .toList()

    // Goal values keyed by day or week index: at the start of the range,
    // every 14 weeks after the first trimester start, and at the end of the range
    private fun buildGoals(isDaily: Boolean): Map<Int, GoalValue> {

        val preWeight = configuration.prePregnancyWeight
        val goals = mutableMapOf<Int, GoalValue>()
        // Goal at the start of the range
        goals[if (isDaily) dayIndex(rangeStart) else weekIndex(rangeStart)] =
            weightGoals.getGoalValue(preWeight, startDate, rangeStart)

        // set the last goal date(and add a goal marker every 14 weeks in between)
        val goalEndDate = if (isDaily) dailyEnd else weeklyEnd
        // Both branches yield a day offset so it can be compared with 98 days (14 weeks); the
        // weekly branch multiplies the week index by 7.
        val weeks = if (isDaily) dayIndex(goalEndDate) else weekIndex(goalEndDate) * 7
        (weeks / 98).let { t ->
            if (t > 0) {
                for (i in 1..t) {
                    // Example: weeks 200 gives t 2 and markers at days 98 and 196; if weeks is
                    // exactly 196, the second is skipped and the end goal covers that point.
                    if (weeks != 14 * 7 * i) {
                        val date = startDate.plusDays((i * 14 * 7).toLong())
                        if (date.isAfter(rangeStart))
                            goals[if (isDaily) dayIndex(date) else weekIndex(date)] =
                                weightGoals.getGoalValue(preWeight, startDate, date)
                    }
                }
            }
        }
        goals[if (isDaily) dayIndex(goalEndDate) else weekIndex(goalEndDate)] =
            weightGoals.getGoalValue(preWeight, startDate, goalEndDate)
        return goals
    }

    /**
     * Gives 0 at rangeStart, shifting weeks counted from startDate so that keys start at the first
     * axis week.
     */
    private fun weekIndex(date: LocalDate): Int =
        weeksBetween(startDate, date) - weeksBetween(startDate, rangeStart)

    private fun dayIndex(date: LocalDate): Int = daysBetween(rangeStart, date)
}
