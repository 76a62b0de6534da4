package com.dordevan.profile.healthconditions

import kotlinx.collections.immutable.PersistentList

/**
 * The success data of the health conditions screen: the loaded list, or the end of a save.
 */
sealed interface HealthConditionsContent {
    data class Loaded(val conditions: PersistentList<HealthCondition>) : HealthConditionsContent

    data object Done : HealthConditionsContent
}
