/*
 * Fetches fertility chart data one month at a time from the REST service and turns it into maps
 * keyed by day offset from today. fetchChartData requests a fixed set of property ids for the
 * current date window. It sends each returned property's entries to a helper that keys them by
 * day, then assembles a FertilityChartData. After each successful fetch the window moves one month
 * back, so repeated calls page through history. Failures and exceptions come back as a ChartResult
 * holding a RestError instead of data.
 */
package com.britezo.fertility.ui.fragments.chart.data

import com.britezo.fertility.model.enums.CervicalFluid
import com.britezo.fertility.model.enums.Intercourse
import com.britezo.ovia.data.model.enums.Period
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.data.utils.daysBetween
import com.britezo.ovia.domain.model.Data
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.utils.AppUtils
import timber.log.Timber
import java.time.LocalDate

/**
 * Keeps the date window between calls, so one instance pages backward across successive fetches
 * and never resets.
 */
class ChartRepository(
    private val restService: OviaRestService,
) {

    /**
     * The first window runs from one month before now up to now; shiftDateWindow replaces both
     * bounds after each successful fetch.
     */
    private var endDate: LocalDate = LocalDate.now()
    private var startDate: LocalDate = endDate.minusMonths(1)
    /**
     * Fixed at construction, so every day key in every page is measured from the same day.
     */
    private val today = LocalDate.now()
    /**
     * The ten ids requested; each has a branch in fetchChartData's when, and any other id in the
     * response is ignored.
     */
    private val formattedProperties = AppUtils.joinInts(10, 94, 97, 11, 1002, 282, 1006, 32, 31, 15)


    /**
     * Produces the integer day key shared by all maps; LocalDate.parse throws on a datetime that
     * isn't an ISO date, and fetchChartData catches that.
     */
    private fun daysFromToday(date: String): Int {
        return daysBetween(today, LocalDate.parse(date))
    }

    /**
     * associateTo keeps the last entry when two share a day key, and the LinkedHashMap keeps
     * response order.
     */
    private fun cervicalFluidByDay(list: List<Data>): MutableMap<Int, CervicalFluid> {
        return list.associateTo(LinkedHashMap()) {
            daysFromToday(it.datetime) to CervicalFluid.parse(it.intValue)
        }
    }

    private fun datesByDay(list: List<Data>): MutableMap<Int, LocalDate> {
        return list.associateTo(LinkedHashMap()) {
            daysFromToday(it.datetime) to LocalDate.parse(it.datetime)
        }
    }

    private fun basalTemperatureByDay(list: List<Data>): MutableMap<Int, Float> {
        return list.associateTo(LinkedHashMap()) {
            daysFromToday(it.datetime) to it.doubleValue.toFloat()
        }
    }

    /**
     * Only entries with a positive intValue count; a day appears twice if both source lists mark
     * it.
     */
    private fun fertileDays(list: List<Data>): MutableList<Int> {
        return list.filter { it.intValue > 0 }
            .mapTo(ArrayList()) { daysFromToday(it.datetime) }
    }

    private fun stringValuesByDay(list: List<Data>): MutableMap<Int, String> {
        return list.associateTo(LinkedHashMap()) {
            daysFromToday(it.datetime) to it.stringValue
        }
    }

    private fun intercourseByDay(list: List<Data>): MutableMap<Int, Intercourse> {
        return list.associateTo(LinkedHashMap()) {
            daysFromToday(it.datetime) to Intercourse.parse(it.intValue)
        }
    }

    /**
     * Later writes overwrite earlier ones for the same day, so actual flow beats unknown flow and
     * spotting beats both. Spotting entries count whatever their intValue, while the flow lists
     * skip zero or less. Example: a day with unknown flow 1 and a spotting entry ends up SPOTTING.
     */
    private fun periodByDay(
        unknownFlow: List<Data>,
        actualFlow: List<Data>,
        spotting: List<Data>
    ): MutableMap<Int, Period> {
        return LinkedHashMap<Int, Period>().apply {
            unknownFlow.filter { it.intValue > 0 }
                .forEach { this[daysFromToday(it.datetime)] = Period.UNKNOWN_FLOW }
            actualFlow.filter { it.intValue > 0 }
                .forEach { this[daysFromToday(it.datetime)] = Period.parsePeriodFlow(it.intValue) }
            spotting.forEach { this[daysFromToday(it.datetime)] = Period.SPOTTING }
        }
    }

    // Moves the requested date range one month further into the past.
    private fun shiftDateWindow() {
        // The new end is the day before the old start, and the new start is a month before that
        // plus one day, so successive windows meet without overlap or gap.
        endDate = startDate.minusDays(1)
        startDate = endDate.minusMonths(1).plusDays(1)
    }

    suspend fun fetchChartData(): ChartResult {
        try {
            val response =
                restService.getDataCoroutine(
                    formattedProperties,
                    startDate,
                    endDate
                )
            val body = response.body()
            // A null or empty body takes the error branch even when the HTTP status is successful.
            if (response.isSuccessful && !body.isNullOrEmpty()) {
                Timber.d("Response is successful")

                with(body.toList()) {
                    var unknownFlow = mutableListOf<Data>()
                    var actualFlow = mutableListOf<Data>()
                    var spotting = mutableListOf<Data>()
                    var fertilityIndex = mutableListOf<Data>()
                    var obsTypical = mutableListOf<Data>()
                    var cycleDayMap = mutableMapOf<Int, String>()
                    var basalTemperatureMap = mutableMapOf<Int, Float>()
                    var dateMap = mutableMapOf<Int, LocalDate>()
                    var fertilityForecast = mutableMapOf<Int, Float>()
                    var cervicalFluidMap = mutableMapOf<Int, CervicalFluid>()
                    var intercourseMap = mutableMapOf<Int, Intercourse>()

                    // Each branch replaces its variable, so a repeated property id keeps only its
                    // last list; ids absent from the response leave the empty defaults.
                    forEach {
                        val list = it.data.toMutableList()
                        when (it.property) {
                            94 -> actualFlow = list
                            10 -> unknownFlow = list
                            97 -> spotting = list
                            1002 -> cycleDayMap = stringValuesByDay(list)
                            32 -> fertilityIndex = list
                            31 -> obsTypical = list
                            11 -> cervicalFluidMap = cervicalFluidByDay(list)
                            282 -> intercourseMap = intercourseByDay(list)
                            // This property fills two maps: its doubleValue as the forecast and
                            // its datetime as the date for each day key.
                            1006 -> {
                                fertilityForecast = basalTemperatureByDay(list)
                                dateMap = datesByDay(list)
                            }

                            15 -> {
                                basalTemperatureMap = basalTemperatureByDay(list)
                            }
                        }
                    }

                    // Built after the loop because the precedence between the three lists needs
                    // all of them.
                    val periodData = periodByDay(unknownFlow, actualFlow, spotting)
                    // Sorted so the fertile day keys run in ascending order.
                    val fertileDays = fertileDays(fertilityIndex + obsTypical).sorted().toMutableList()
                    val newData = FertilityChartData(
                        fertile = fertileDays,
                        intercourse = intercourseMap,
                        fertilityForecast = fertilityForecast,
                        period = periodData,
                        cervicalFluid = cervicalFluidMap,
                        cycleDay = cycleDayMap,
                        basalTemperature = basalTemperatureMap,
                        date = dateMap,
                    )
                    // Shifted only on success, so a failed or empty fetch retries the same window
                    // on the next call.
                    shiftDateWindow()
                    return ChartResult(newData, null)
                }
            } else {
                Timber.d("No server response object, or an unsuccessful response")
                return ChartResult(null, RestError.fromUnsuccessfulResponse(response))
            }
        } catch (e: Exception) {
            Timber.d("Exception handling response: $e")
            return ChartResult(null, RestError(e))
        }
    }
}
