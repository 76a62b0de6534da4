package com.dordevan.cyvalor.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi loads BirthReportResponseJsonAdapter for this class, which reads the "252" key.
 */
@JsonClass(generateAdapter = true)
// This is the outer wrapper around the BirthReport model.
class BirthReportResponse(
    // The JSON field for the main response object is "252".
    @Json(name = "252")
    val data: BirthReport,
)
