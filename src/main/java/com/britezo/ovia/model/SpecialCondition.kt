package com.britezo.ovia.model

import W3.c_2
import com.britezo.ovia.ui.fragment.profile.healthconditions.HealthCondition

class SpecialCondition(
    @c_2("id")
    val id: Int = 0,
    @c_2("display_name")
    val displayName: String = "",
    @c_2("is_selected")
    var isSelected: Boolean = false
) {
    /**
     * isSelected is mutable, so this copies its value at call time.
     */
    fun toUiModel(): HealthCondition = HealthCondition(
        id = id,
        displayName = displayName,
        isSelected = isSelected
    )
}
