package com.britezo.ovia.ui.fragment.settings.settingsinput

import com.britezo.ovia.viewmodel.ViewModelState

/**
 * Emitted after save. isSuccess is false when the update threw.
 */
data class DataSaved(val model: SettingsInputModel, val isSuccess: Boolean) : ViewModelState

/** The name the profile screens give a save result (isSuccess false: the input holds errors). */
typealias SettingsInputErrorType = DataSaved
