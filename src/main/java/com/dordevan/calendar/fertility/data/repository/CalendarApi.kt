/*
 * Declares a Retrofit GET endpoint whose path carries a property list plus start and end dates.
 * The suspend call returns the parsed CalendarUserDataResponse.
 */
package com.dordevan.calendar.fertility.data.repository

import com.dordevan.calendar.fertility.data.model.CalendarUserDataResponse
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

internal interface CalendarApi {
    @GET("data/{properties}/{startDate}/{endDate}")
    @Headers("@: Retry")
    suspend fun getCalendarData(
        @Path("properties") propertiesStr: String,
        @Path("startDate") startDate: String,
        @Path("endDate") endDate: String
    ): CalendarUserDataResponse
}
