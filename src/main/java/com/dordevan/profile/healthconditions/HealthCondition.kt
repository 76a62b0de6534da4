/*
 * Pairs a condition id and name with a Compose-state selection flag, so toggling it recomposes
 * observers.
 */
package com.dordevan.profile.healthconditions

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class HealthCondition(
    val conditionId: Int,
    val name: String,
    isSelected: Boolean
) {
    var isSelected: Boolean by mutableStateOf(isSelected)
}
