/*
 * Declares the suspend GET call that fetches the latest birth report value, returned inside a
 * Retrofit Response.
 */
package app.birthreport.api

import com.dordevan.cyvalor.data.model.BirthReportResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers

/**
 * Retrofit interface for the birth report endpoint.
 */
internal interface BirthReportApi {
    @GET("latest_value/252")
    @Headers("@: Retry")
    suspend fun fetchBirthReport(): Response<BirthReportResponse>
}
