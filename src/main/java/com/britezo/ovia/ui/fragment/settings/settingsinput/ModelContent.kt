package com.britezo.ovia.ui.fragment.settings.settingsinput

import com.britezo.ovia.viewmodel.ViewModelState

/**
 * Emitted when the model is ready to be shown (loaded, or changed by an input).
 */
data class ModelContent(val model: SettingsInputModel) : ViewModelState

/** The name the profile screens match a loaded model under. */
typealias ModelInputType = ModelContent
