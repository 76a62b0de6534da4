/*
 * One-off settings actions that SettingsViewModel posts through mutableProgress as
 * ShowContentEvent, some carrying an email or a result flag.
 */
package com.britezo.ovia.ui.fragment.settings

import com.britezo.ovia.viewmodel.ViewModelMarker

sealed interface SettingsAction : ViewModelMarker {
    data object LogOut : SettingsAction
    /**
     * True when the app mode is pregnancy at click time.
     */
    data class ResetAccount(val isPregnancyMode: Boolean) : SettingsAction
    data class HowIsDataUsed(val email: String) : SettingsAction
    data class DataExport(val email: String) : SettingsAction
    data object DataPrivacyError : SettingsAction
    data class ResetAccountSuccess(val isSuccess: Boolean) : SettingsAction
}
