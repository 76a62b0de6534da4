/*
 * Holds an integer value with an optional title and text read from JSON; none of the fields has a
 * default.
 */
package com.dordevan.healthplan.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PartnerVerifiedEligible(
    @Json(name = "value")
    val value: Int,
    @Json(name = "title")
    val _title: String?,
    @Json(name = "text")
    val _text: String?
) {

    companion object

}
