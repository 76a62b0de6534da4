/*
 * Builds the date range for the contraction history request, from the stored first-trimester start
 * date to today, and passes both ends to the Retrofit-created API.
 */
package com.dordevan.contractiontimer.data.repository

import com.dordevan.contractiontimer.data.model.ContractionTimerResponse
import com.britezo.ovia.application.AppPreferences
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import retrofit2.Response
import retrofit2.Retrofit

class ContractionTimerClient(private val configuration: AppPreferences, retrofit: Retrofit) {
    private val apiService: ContractionTimerApi = retrofit.create(
        ContractionTimerApi::class.java
    )

    suspend fun fetchHistory(): Response<ContractionTimerResponse> {
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        val startDate = configuration.firstTrimesterStartDate.format(formatter)
        // Today comes from the system clock in the default time zone, so the end of the range
        // moves forward with each call.
        val endDate = LocalDate.now().format(formatter)
        return apiService.fetchContractions(startDate, endDate)
    }
}
