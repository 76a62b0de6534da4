/*
 * Retrofit endpoint that GETs calendar user data with the property list, start date and end date
 * placed into URL path segments, suspending until the response is parsed.
 */
package com.britezo.fertility.services.network

import com.britezo.fertility.model.CalendarUserDataResponse
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

interface IFertilityRestService {

    @Headers("@: Retry")
    @GET("data/{properties}/{startDate}/{endDate}")
    suspend fun getCalendarUserData(
        @Path("properties") properties: String,
        @Path("startDate") startDate: String,
        @Path("endDate") endDate: String
    ): CalendarUserDataResponse
}
