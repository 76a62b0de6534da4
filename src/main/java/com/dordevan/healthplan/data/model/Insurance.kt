/*
 * Holds an insurance id (default -1) and a nullable text; title and toString replace a null text
 * with an empty string, while rawText keeps the null.
 */
package com.dordevan.healthplan.data.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 1)
data class Insurance(
    @Json(name = "id") val id: Int = -1,
    @Json(name = "text") private val _text: String?
) {
    @Json(ignore = true)
    val title: String
        get() = _text ?: ""

    val rawText: String?
        get() = _text

    override fun toString(): String = title
}
