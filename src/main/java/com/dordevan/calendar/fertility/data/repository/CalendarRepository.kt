/*
 * Loads and updates calendar data through two REST services. fetchCalendarData requests a fixed
 * property set for a date and regroups the per-property records into one DayLegend per day.
 * fetchCalendarUserData lists the sections of the user-data response for the month.
 * postOvulationUpdate sends a single 0 or 1 value under property "201" for one day.
 */
package com.dordevan.calendar.fertility.data.repository

import calendar.legend.DayLegend
import com.britezo.ovia.data.network.NetworkUtils
import com.britezo.ovia.domain.model.Data
import com.britezo.ovia.domain.model.ResponseData
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.utils.AppUtils
import java.time.LocalDate

class CalendarRepository(
    private val oviaRestService: OviaRestService,
    private val calendarRestService: CalendarRestService,
) {

    suspend fun fetchCalendarData(date: LocalDate): Map<LocalDate, DayLegend> {
        val response = NetworkUtils.fetchData(
            restCall = {
                // Properties fetched for each calendar day
                oviaRestService.getCalendarData(
                    AppUtils.joinInts(
                        1002, 1001, 32, 31, 282, 201, 10, 1066, 97, 285, 1188
                    ), date
                )
            },
            transform = ::groupDataByDate
        )

        return response
    }

    /**
     * Returns the section values in the map's iteration order; the service widens date to its
     * whole month.
     */
    suspend fun fetchCalendarUserData(date: LocalDate) =
        calendarRestService.fetchCalendarData(date).let {
            it.userDataSections.dataSectionMap.values.toList()
        }

    suspend fun postOvulationUpdate(
        date: LocalDate,
        ovulation: Boolean,
    ) {
        NetworkUtils.updateData(
            oviaRestService::updateDataCoroutine,
            UpdatableBuilder.Builder()
                .addBasicProperty(
                    "201",
                    date.toString(),
                    if (ovulation) 1 else 0
                )
        )
    }

    private companion object {
        /**
         * Builds a date-keyed map, creating a DayLegend the first time a date appears and adding
         * each record with its property. Records with intValue of zero or less are dropped, so a
         * day holding only such values gets no entry. Example: two properties with positive values
         * on the same date yield one legend holding both.
         */
        private fun groupDataByDate(response: List<ResponseData>): MutableMap<LocalDate, DayLegend> {
            val map: MutableMap<LocalDate, DayLegend> = mutableMapOf()

            for (responseData: ResponseData? in response) {
                for (data: Data? in responseData!!.data) {
                    if (data!!.intValue > 0) {
                        val date = LocalDate.parse(data.datetime)
                        var legend = map[date]
                        if (legend == null) {
                            legend = DayLegend()
                            map[date] = legend
                        }

                        legend.add(responseData.property, data)
                    }
                }
            }

            return map
        }
    }
}
