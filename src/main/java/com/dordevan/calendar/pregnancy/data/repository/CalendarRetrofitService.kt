/*
 * Fetches calendar user data for the whole month containing a given date, requesting the five
 * properties that CalendarUserDataResponse requires.
 */
package com.dordevan.calendar.pregnancy.data.repository

import com.dordevan.calendar.pregnancy.data.model.CalendarUserDataResponse
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.utils.AppUtils
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import retrofit2.Retrofit

class CalendarRetrofitService(
    private val config: AppPreferences,
    retrofit: Retrofit,
) {
    private val calendarService = retrofit.create(CalendarUserDataService::class.java)

    suspend fun getCalendarUserData(date: LocalDate): CalendarUserDataResponse {
        val dataProperties = AppUtils.joinInts(
            1148, // user data sections
            506, // entry images
            501, // notes
            502, // milestones
            529 // doctor appointments
        )

        // The token check runs before any request, so a caller without a token gets
        // UserNotAuthorizedException and no network call is made.
        if (!config.hasAccessToken()) {
            throw OviaRestService.UserNotAuthorizedException()
        }

        // Both bounds are ISO dates in the same month: in a 30-day month, from is the 1st and to
        // is the 30th, whatever day date falls on.
        val from = date.withDayOfMonth(1).format(DateTimeFormatter.ISO_LOCAL_DATE)
        val to =
            date.withDayOfMonth(date.lengthOfMonth()).format(DateTimeFormatter.ISO_LOCAL_DATE)

        return calendarService.fetchCalendarUserData(dataProperties, from, to)
    }
}
