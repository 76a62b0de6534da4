/*
 * Loads calendar data for a date and sorts each returned property's entries into per-category sets
 * of date strings; it also posts a single-day update and loads sectioned user data.
 * fetchCalendarData requests a fixed list of property IDs and passes the Retrofit response through
 * parseResponse. It then routes each ResponseData by property ID to extractDatetimes or a grouping
 * helper before building a CalendarResult. Failures are not thrown to callers: they come back as a
 * RestError in the result, as false, or as null.
 */
package com.britezo.fertility.ui.fragments.calendar.network

import com.britezo.fertility.services.network.FertilityRestService
import com.britezo.ovia.data.model.calendar.CalendarDataSection
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.domain.model.Data
import com.britezo.ovia.domain.model.ResponseData
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.utils.AppUtils
import com.britezo.ovia.utils.UnknownPropertyLogger
import java.time.LocalDate
import retrofit2.Response
import timber.log.Timber

class CalendarRepository(private val restService: FertilityRestService) {

    /**
     * When the response is unsuccessful or empty, responseData is null, the loop is skipped and
     * every date set stays empty.
     */
    suspend fun fetchCalendarData(date: LocalDate): CalendarResult {
        // Each requested ID has a matching branch in the when below; any other ID the server
        // returns is only logged.
        val properties = AppUtils.joinInts(
            1002,
            1001,
            32,
            282,
            201,
            31,
            10,
            1066,
            97,
            285,
            1188
        )
        return try {
            val result = restService.getCalendarData(properties, date)
            // restError is non-null only when responseData is null, and it is passed through
            // unchanged to the result.
            val (responseData, restError) = parseResponse(result)

            // variables to prepare the result
            var localTime: List<Data> = emptyList()
            val beginDates = mutableSetOf<String>()
            val bbtDates = mutableSetOf<String>()
            val ovulationDates = mutableSetOf<String>()
            val menstruationDates = mutableSetOf<String>()
            val noteDates = mutableSetOf<String>()
            val ovulationEventDates = mutableSetOf<String>()
            val pregnancyDates = mutableSetOf<String>()
            val numericInputsGroupedByType = mutableMapOf<Int, MutableSet<String>>()
            val multipleSizeIconsGroupedByType = mutableMapOf<Int, MutableSet<String>>()
            responseData?.forEach { response: ResponseData ->
                val propertyId = response.property
                val data = response.data
                when (propertyId) {
                    1002 -> {
                        // If several entries carry 1002, the last one's data replaces the earlier
                        // ones.
                        localTime = response.data
                    }
                    1001 -> {
                        beginDates.addAll(extractDatetimes(data))
                    }
                    31,
                    32 -> {
                        bbtDates.addAll(extractDatetimes(data))
                    }
                    282 -> {
                        ovulationDates.addAll(extractDatetimes(data))
                    }
                    201 -> {
                        menstruationDates.addAll(extractDatetimes(data))
                    }
                    10 -> {
                        noteDates.addAll(extractDatetimes(data))
                    }
                    1066 -> {
                        ovulationEventDates.addAll(extractDatetimes(data))
                    }
                    97 -> {
                        pregnancyDates.addAll(extractDatetimes(data))
                    }
                    285 -> {
                        // putAll replaces rather than merges, so if two 285 entries share an int
                        // value, the later entry's date set wins for that key.
                        numericInputsGroupedByType.putAll(groupDatesByIntValue(data))
                    }
                    1188 -> {
                        multipleSizeIconsGroupedByType.putAll(groupDatesBySubtype(data))
                    }
                    else -> UnknownPropertyLogger.log(propertyId)
                }
            }
            // No pregnancy date is left in noteDates; for example, notes {a, b} with pregnancy {b}
            // leave notes {a}.
            pregnancyDates.forEach {
                noteDates.remove(it)
            }
            CalendarResult(
                localTime,
                beginDates,
                bbtDates,
                ovulationDates,
                menstruationDates,
                noteDates,
                ovulationEventDates,
                pregnancyDates,
                numericInputsGroupedByType,
                multipleSizeIconsGroupedByType,
                restError
            )
        } catch (e: Exception) {
            // Reached only when the service call throws, because parseResponse catches its own
            // exceptions and returns them as restError.
            CalendarResult(restError = RestError(e))
        }
    }

    /**
     * Group dates by property int value
     *
     * @param list list of calendar data
     * @return map grouped by numeric value which consists of Set of String (dates that this property occurs)
     */
    private fun groupDatesByIntValue(list: List<Data>): MutableMap<Int, MutableSet<String>> {
        val groupedByMap = mutableMapOf<Int, MutableSet<String>>()
        // Entries whose intValue is not in this list are dropped; for example, (11,"d1"),
        // (11,"d2"), (30,"d3") yield {11: {d1, d2}}.
        val validIntValues = listOf(11, 12, 13, 14, 15, 21, 23, 22, 25, 26)
        list.filter { it.intValue in validIntValues }.forEach {
            // The first date for a value creates its set, and later dates for that value are added
            // to it, with repeats collapsing.
            if (groupedByMap[it.intValue].isNullOrEmpty()) {
                groupedByMap[it.intValue] = mutableSetOf(it.datetime)
            } else {
                groupedByMap[it.intValue]?.add(it.datetime)
            }
            groupedByMap += it.intValue to groupedByMap[it.intValue]!!
        }
        return groupedByMap
    }

    /**
     * Group dates by property subtype
     *
     * @param list list of calendar data
     * @return map grouped by subtype value which consists of Set of String (dates that this property occurs)
     */
    private fun groupDatesBySubtype(list: List<Data>): MutableMap<Int, MutableSet<String>> {
        val groupedByMap = mutableMapOf<Int, MutableSet<String>>()
        // Same grouping as above, but keyed by subtype and keeping only subtypes 50, 60 and 90.
        val validSubtypeValues = listOf(50, 60, 90)
        list.filter { it.subtype in validSubtypeValues }.forEach {
            if (groupedByMap[it.subtype].isNullOrEmpty()) {
                groupedByMap[it.subtype] = mutableSetOf(it.datetime)
            } else {
                groupedByMap[it.subtype]?.add(it.datetime)
            }
            groupedByMap += it.subtype to groupedByMap[it.subtype]!!
        }
        return groupedByMap
    }

    /**
     * Only entries with intValue above zero mark a date, so 0 or negative values are ignored, and
     * duplicate dates collapse.
     */
    private fun extractDatetimes(list: List<Data>): Set<String> {
        return list
            .filter { it.intValue > 0 }
            .map { it.datetime }
            .toSet()
    }

    /**
     * Sends property "201" for the date with value 1 when positive and 0 otherwise; any exception
     * yields false.
     */
    suspend fun postOvulationUpdate(date: LocalDate, isPositive: Boolean): Boolean {
        val updatable = UpdatableBuilder.Builder()
                .addBasicProperty("201", date.toString(), if (isPositive) 1 else 0)
                .build()
        return try {
            val result = restService.updateDataCoroutine(updatable)
            result.isSuccess()
        } catch (e: Exception) {
            false
        }
    }

    private fun parseResponse(response: Response<List<ResponseData>>): Pair<List<ResponseData>?, RestError?> {
        return try {
            // A successful status with a null or empty body still counts as an error and goes
            // through RestError.fromUnsuccessfulResponse.
            if (response.isSuccessful && response.body()?.isNotEmpty() == true) {
                Pair(response.body(), null)
            } else {
                Pair(null, RestError.fromUnsuccessfulResponse(response))
            }
        } catch (ex: Exception) {
            Timber.e("Exception handling calendar data response: $ex")
            Pair(null, RestError(ex))
        }
    }

    /**
     * Returns the section map's values as a list, or null if the call or the mapping throws.
     */
    suspend fun fetchCalendarUserData(date: LocalDate): List<CalendarDataSection>? {
        return try {
            val result = restService.getCalendarUserData(date)
            result.userDataSections.dataSectionMap.values.toList()
        } catch (ex: Exception) {
            null
        }
    }
}
