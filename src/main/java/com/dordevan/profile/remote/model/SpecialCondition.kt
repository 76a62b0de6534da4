/*
 * Models one selectable condition from JSON, with missing fields defaulting to 0, an empty name
 * and unselected. toHealthCondition builds a HealthCondition with the same id, name and selection.
 */
package com.dordevan.profile.remote.model

import com.dordevan.profile.healthconditions.HealthCondition
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SpecialCondition (
    @Json(name = "id") val id: Int = 0,
    @Json(name = "display_name") val displayName: String = "",
    @Json(name = "is_selected") var isSelected: Boolean = false
) {

    fun toHealthCondition(): HealthCondition {
       return HealthCondition(
            conditionId = id,
            name = displayName,
            isSelected = isSelected
        )
    }
}
