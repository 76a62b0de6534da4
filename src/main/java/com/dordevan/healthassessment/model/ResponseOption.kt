/*
 * The Moshi model of one answer option. An absent id or exclusive flag becomes -1, and optionText
 * turns a null _optionText into an empty string.
 */
package com.dordevan.healthassessment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ResponseOption(
    @Json(name = "option_id") val optionId: Int = -1,
    @Json(name = "option_text") val _optionText: String?,
    @Json(name = "option_exclusive") val optionExclusive: Int = -1
) {
    @Json(ignore = true)
    val optionText: String get() = _optionText ?: ""
}
