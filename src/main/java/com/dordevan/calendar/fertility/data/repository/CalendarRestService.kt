/*
 * Fetches the user-data response for the whole calendar month containing a given date. It requests
 * the property list built from 1148 and sends both bounds as ISO dates through CalendarApi.
 */
package com.dordevan.calendar.fertility.data.repository

import com.dordevan.calendar.fertility.data.model.CalendarUserDataResponse
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.utils.AppUtils
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import retrofit2.Retrofit

class CalendarRestService(
    private val config: AppPreferences,
    retrofit: Retrofit
) {

    private val api = retrofit.create(CalendarApi::class.java)

    suspend fun fetchCalendarData(date: LocalDate?): CalendarUserDataResponse {
        val properties =
            AppUtils.joinInts(1148)
        // Throws before any request is made when no access token is stored.
        if (!config.hasAccessToken()) {
            throw OviaRestService.UserNotAuthorizedException()
        }
        // lengthOfMonth handles months of any length, so a date in a 30-day month maps to day 1
        // through day 30, formatted as yyyy-MM-dd.
        val firstDayOfMonth = date!!.withDayOfMonth(1)
        val lastDayOfMonth = date.withDayOfMonth(date.lengthOfMonth())
        val fmt = DateTimeFormatter.ISO_LOCAL_DATE
        val startDateStr = firstDayOfMonth.format(fmt)
        val endDateStr = lastDayOfMonth.format(fmt)
        return api.getCalendarData(
            properties, startDateStr, endDateStr
        )
    }
}
