/*
 * Holds the view items a settings input screen edits; subclasses may replace the list after
 * construction.
 */
package com.britezo.ovia.ui.fragment.settings.settingsinput

import com.britezo.ovia.viewmodel.ViewItem

abstract class SettingsInputModel(wrappers: List<ViewItem<Any?>> = emptyList()) {
    open var wrappers: List<ViewItem<Any?>> = wrappers
}
