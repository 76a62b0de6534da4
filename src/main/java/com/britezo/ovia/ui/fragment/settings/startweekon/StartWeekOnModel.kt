/*
 * Wraps the start-week-on choice in one view item whose extra, 293, becomes the property key "293"
 * through stringValue.
 */
package com.britezo.ovia.ui.fragment.settings.startweekon

import com.britezo.ovia.model.enums.StartWeekOn
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputModel
import com.britezo.ovia.viewmodel.ViewItem

class StartWeekOnModel(
    startWeekOn: StartWeekOn
) : SettingsInputModel() {
    val item = ViewItem(startWeekOn, extra = 293)
}
