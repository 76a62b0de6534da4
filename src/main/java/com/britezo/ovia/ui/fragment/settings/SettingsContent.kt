package com.britezo.ovia.ui.fragment.settings

/**
 * What the settings screen shows once its subscription counts have loaded.
 */
sealed interface SettingsContent {
    data class Loaded(val state: SettingsState) : SettingsContent
}
