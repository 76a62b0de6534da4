/*
 * The parsed insights payload; toUiModel maps each InsightModel to its UI form and wraps the list
 * in InsightsDataUi.
 */
package com.britezo.ovia.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class InsightsData(
    @Json(name = "property")
    val property: Int,
    @Json(name = "data")
    val data: List<InsightModel>
) {
    fun toUiModel(): InsightsDataUi = data.map { it.toUiModel() }.let(::InsightsDataUi)
}
