/*
 * Retrofit service that loads a user's calendar data for a date range with one suspending GET
 * request.
 */
package com.dordevan.calendar.pregnancy.data.repository

import com.dordevan.calendar.pregnancy.data.model.CalendarUserDataResponse
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

internal interface CalendarUserDataService {

    /**
     * Each argument is put into its path segment as given, so the caller must format the
     * properties and both dates first.
     */
    @GET("data/{properties}/{startDate}/{endDate}")
    @Headers("@: Retry")
    suspend fun fetchCalendarUserData(
        @Path("properties") properties: String,
        @Path("startDate") startDate: String,
        @Path("endDate") endDate: String
    ): CalendarUserDataResponse
}
