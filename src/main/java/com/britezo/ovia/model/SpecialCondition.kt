/*
 * Gson model of a selectable condition, converted one-to-one into the HealthCondition UI model.
 */
package com.britezo.ovia.model

import com.google.gson.annotations.SerializedName
import com.dordevan.profile.healthconditions.HealthCondition

/**
 * All parameters have defaults, so a no-arg constructor exists and missing keys keep these values.
 */
class SpecialCondition(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("display_name")
    val displayName: String = "",
    @SerializedName("is_selected")
    var isSelected: Boolean = false
) {
    /**
     * isSelected is mutable, so its value at call time is copied.
     */
    fun toUiModel(): HealthCondition = HealthCondition(
        conditionId = id,
        name = displayName,
        isSelected = isSelected
    )
}
