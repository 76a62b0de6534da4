/*
 * Loads about two years of logged and projected period days from a REST service, turns them into a
 * UI model, and writes user edits back. loadPeriodData fetches both properties over one date
 * window, and processResponse keeps only past logged days that are not also projected.
 * getProjectedDays uses findLastPeriodStart and cycleLength to pick which projected days from
 * today onward are shown. savePeriodData sends an update for the period property and then a delete
 * for two other keys on the same dates.
 */
package com.dordevan.logperiod.data.repository

import com.dordevan.logperiod.data.model.LogPeriodSelection
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.data.network.NetworkUtils
import com.britezo.ovia.domain.model.ResponseData
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.utils.AppUtils
import kotlinx.collections.immutable.toPersistentMap
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import logperiod.ui.LogPeriodUiModel
import logperiod.ui.LogPeriodUpdate

class LogPeriodRepository(
    config: AppPreferences,
    private val oviaRestService: OviaRestService
) {

    /**
     * Read once at construction, so later preference changes do not reach an existing repository.
     */
    private val cycleLength = config.periodLength

    suspend fun loadPeriodData() = run {
        val endDate = LocalDate.now().plusMonths(1)
        // On the 15th of a month, the window runs from the 1st of that month two years earlier to
        // the 15th of the next month.
        val startDate = LocalDate.now().minusMonths(24).withDayOfMonth(1)
        val ids = AppUtils.joinInts(
            PERIOD_PROP,
            PROJECTED_PROP
        )
        // The first lambda makes the request and the second maps its response, reusing the same
        // window bounds for the model limits.
        NetworkUtils.fetchData({
            return@fetchData oviaRestService.getDataCoroutine(ids, startDate, endDate)
        }, {
            return@fetchData processResponse(it, startDate, endDate)
        })
    }

    private fun processResponse(
        response: List<ResponseData>,
        fromDate: LocalDate,
        toDate: LocalDate,
    ): LogPeriodUiModel {
        val today = LocalDate.now()
        // If a property appears twice in the response, only its last entry is kept.
        val props = response.associateBy { it.property }
        val projectedDates = props[PROJECTED_PROP]?.data?.mapTo(mutableSetOf()) {
            LocalDate.parse(it.datetime)
        }.orEmpty()
        val realDates = props[PERIOD_PROP]?.data?.filter {
            val date = LocalDate.parse(it.datetime)
            // A day counts as logged only when its value is positive, it is not also projected and
            // it is not in the future.
            it.intValue > 0 && !projectedDates.contains(date) && !date.isAfter(today)
        }?.associateBy({ LocalDate.parse(it.datetime) }) { LogPeriodSelection.SELECTED }.orEmpty()
        return LogPeriodUiModel(
            periodDays = realDates.toPersistentMap(),
            projectedDays = getProjectedDays(today, realDates.keys, projectedDates),
            lowerLimitDate = fromDate,
            upperLimitDate = toDate
        )
    }

    internal fun getProjectedDays(
        today: LocalDate,
        periodDays: Set<LocalDate>,
        projectedDays: Set<LocalDate>,
    ): Set<LocalDate> {
        // With no projections nothing is shown, even if a recent period was logged.
        if (projectedDays.isEmpty()) {
            return emptySet()
        }
        val dateSet = mutableSetOf<LocalDate>()
        val lastPeriodStart = findLastPeriodStart(today, periodDays)
        if (lastPeriodStart != null) {
            val daysBetween = ChronoUnit.DAYS.between(lastPeriodStart, today)
            // Checks from today for cycleLength minus the elapsed days; with cycleLength 5 and a
            // start two days ago it checks today and the next two days, and it runs zero times
            // once the gap reaches cycleLength.
            for (i in 0 until cycleLength - daysBetween) {
                val date = today.plusDays(i)
                if (projectedDays.contains(date)) {
                    dateSet.add(date)
                }
            }

            // if today is projected period
            if (projectedDays.contains(today)) {
                // Still needed when the loop range is empty, because the found start can lie more
                // than cycleLength days back.
                dateSet.add(today)
            }
        } else {
            // if there is no prev period, but today is projected
            // then keep projecting while the following days are projected
            if (projectedDays.contains(today)) {
                dateSet.add(today)
                var dayToCheck = today
                // Stops at the first day after today that is not projected.
                while (projectedDays.contains(dayToCheck.plusDays(1))) {
                    dayToCheck = dayToCheck.plusDays(1)
                    dateSet.add(dayToCheck)
                }
            }
        }
        return dateSet
    }

    // Walks back from today and returns the earliest day of the most recent period,
    // ending the search after three consecutive days without period.
    // Returns null if no period day is found within cycleLength days.
    internal fun findLastPeriodStart(
        today: LocalDate,
        periodDays: Set<LocalDate>,
    ): LocalDate? {
        // Returns null here even when today itself is logged.
        if (cycleLength <= 0 || periodDays.isEmpty()) {
            return null
        }
        var expectedStartDate: LocalDate? = null
        var daysWithoutPeriod = 0
        var day = 0
        while (true) {
            val date = today.minusDays(day.toLong())
            if (periodDays.contains(date)) {
                expectedStartDate = date
                daysWithoutPeriod = 0
            } else {
                // A gap of one or two days does not end a period: with today and three days ago
                // logged, the count reaches 2, resets at day 3, and the start becomes three days
                // ago.
                daysWithoutPeriod++
                if (expectedStartDate != null && daysWithoutPeriod >= 3 ||
                    expectedStartDate == null && day >= cycleLength - 1
                ) {
                    break
                }
            }
            day++
        }
        return expectedStartDate
    }

    internal suspend fun savePeriodData(items: List<LogPeriodUpdate>) {
        val periodData = mutableMapOf<String, Int>()
        val addedDatesMap = mutableMapOf<String, Int>()
        items.forEach {
            val dateStr = it.date.toString()
            // If two updates share a date, the later value wins.
            periodData[dateStr] = it.value
            addedDatesMap[dateStr] = 1
        }
        val updateBuilder = UpdatableBuilder.Builder().apply {
            addKeyValue(PERIOD_PROP.toString(), periodData)
        }
        val deleteBuilder = UpdatableBuilder.Builder().apply {
            addKeyValue("97", addedDatesMap)
            addKeyValue("94", addedDatesMap)
        }
        NetworkUtils.updateData(oviaRestService::updateDataCoroutine, updateBuilder)
        // Runs only after the update call returns, since both are sequential suspend calls.
        NetworkUtils.updateData(oviaRestService::deleteDataCoroutine, deleteBuilder)
    }

    companion object {
        /**
         * Used both as request ids and as keys matched against ResponseData.property.
         */
        private const val PROJECTED_PROP = 1066
        private const val PERIOD_PROP = 10
    }
}
