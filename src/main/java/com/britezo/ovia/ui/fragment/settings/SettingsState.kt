/*
 * Holds settings-screen data: visibility flags fixed at construction, and Compose-observable
 * fields the view model rewrites after preference reads or network loads.
 */
package com.britezo.ovia.ui.fragment.settings

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.britezo.ovia.model.enums.StartWeekOn

class SettingsState(
    val showHealthConnect: Boolean,
    val showResetAccount: Boolean,
    val showDataPrivacy: Boolean,
    val showUsState: Boolean,
    val showPregnancyOptions: Boolean,
) {

    var avatarUrl: String by mutableStateOf("")
    var isSyncEnabled by mutableStateOf(false)
    /**
     * Stays -1 until the first load; a null count from the repository becomes 0.
     */
    var emailSubscriptionCount by mutableIntStateOf(-1)
    var pushSubscriptionCount by mutableIntStateOf(-1)
    var startWeekOn by mutableStateOf(StartWeekOn.SUNDAY)
}
