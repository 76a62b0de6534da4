/*
 * Parsed response body holding one integer property plus the list of period entries.
 */
package com.dordevan.logperiod.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogPeriodResponse(

    @Json(name = "property")
    val property: Int,

    @Json(name = "data")
    val data: List<PeriodEntry>

)
