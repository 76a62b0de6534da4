/*
 * Declares the two Retrofit GET calls that LogPageRestClient makes; both fill the date path
 * segments from strings and send the same static header.
 */
package com.dordevan.dlp.data.repository

import com.dordevan.dlp.data.model.response.LogPageDataResponse
import com.dordevan.dlp.data.model.response.LogPageStructureResponse

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

interface LogPageService {

    /**
     * Only this request adds a fixed query parameter, and only it returns a list.
     */
    @GET("data/244/{startDate}/{endDate}/?v3format=1")
    @Headers("@: Retry")
    suspend fun getLogPageStructure(
        @Path("startDate") startDate: String,
        @Path("endDate") endDate: String
    ): Response<List<LogPageStructureResponse>>

    @GET("data/1144/{startDate}/{endDate}")
    @Headers("@: Retry")
    suspend fun getLogPageData(
        @Path("startDate") startDate: String,
        @Path("endDate") endDate: String
    ): Response<LogPageDataResponse>
}
