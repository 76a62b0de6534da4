/*
 * Holds the observable state of a goal-management screen. Assigning any mutableStateOf-backed
 * property makes the composables that read it recompose. The class is open so subclasses can add
 * to it.
 */
package com.dordevan.profile

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

open class GoalManagementState {
    var isLoading by mutableStateOf(false)

    var isDialogVisible by mutableStateOf(false)

    var isEnabled by mutableStateOf(false)

    // Plain flags, not observed by composition
    var isSaved = false

    /**
     * Like isSaved, this is a plain field, so changing it does not trigger recomposition.
     */
    var isConfirmed = false

    var title by mutableStateOf("")

    var description by mutableStateOf("")

    var hint by mutableStateOf("")

    var actionLabel by mutableStateOf("")

    var goalLabel by mutableStateOf("")

    var infoText by mutableStateOf("")

    /**
     * Starts at -1, which lies outside any zero-based index.
     */
    var selectedIndex by mutableIntStateOf(-1)

    var pastDataText by mutableStateOf("")

    var subtitle by mutableStateOf("")

    var buttonText by mutableStateOf("")

    var errorText by mutableStateOf("")
}
