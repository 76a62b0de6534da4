/*
 * Wraps LogPageService with an access-token check: each fetch asks AppPreferences for a token,
 * throws UserNotAuthorizedException when there is none, then sends the given date as both ends of
 * the range and returns the Retrofit Response unchanged.
 */
package com.dordevan.dlp.data.repository

import com.dordevan.dlp.data.model.response.LogPageDataResponse
import com.dordevan.dlp.data.model.response.LogPageStructureResponse
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.network.OviaRestService

import retrofit2.Response
import retrofit2.Retrofit

import java.time.LocalDate
import java.time.format.DateTimeFormatter

class LogPageRestClient(
    private val configuration: AppPreferences,
    retrofit: Retrofit
) {
    private val logPageService = retrofit.create(LogPageService::class.java)

    suspend fun fetchLogPageStructure(date: LocalDate): Response<List<LogPageStructureResponse>> {
        // The check runs before any request, so a caller without a token gets an exception from
        // these methods rather than a network reply.
        if (!configuration.hasAccessToken()) {
            throw OviaRestService.UserNotAuthorizedException()
        }

        // Using the same day for both bounds asks for a one-day range, and non-2xx replies come
        // back inside the Response rather than as exceptions.
        val formattedDate = date.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        return logPageService.getLogPageStructure(
            startDate = formattedDate,
            endDate = formattedDate
        )
    }

    suspend fun fetchLogPageData(date: LocalDate): Response<LogPageDataResponse> {
        if (!configuration.hasAccessToken()) {
            throw OviaRestService.UserNotAuthorizedException()
        }

        val formattedDate = date.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        return logPageService.getLogPageData(
            startDate = formattedDate,
            endDate = formattedDate
        )
    }
}
