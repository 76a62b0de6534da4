/*
 * Holds the four goal lists read from JSON keys "105", "103", "104" and "106", each defaulting to
 * an empty list when its key is absent.
 */
package com.dordevan.goals.model

import com.britezo.ovia.domain.model.Data
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Goals(
    @Json(name = "105") val sleepGoals: List<Data> = emptyList(),
    @Json(name = "103") val weightGoals: List<Data> = emptyList(),
    @Json(name = "104") val activityGoals: List<Data> = emptyList(),
    @Json(name = "106") val nutritionGoals: List<Data> = emptyList(),
) {
    /**
     * Built once on first access, in sleep, weight, activity, nutrition order.
     */
    val allGoals: List<Data> by lazy { sleepGoals + weightGoals + activityGoals + nutritionGoals }
}
