package com.britezo.ovia.ui.fragment.settings.privacy

import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputModel
import com.britezo.ovia.viewmodel.ViewItem

/**
 * The residence the consents depend on and the three consent switches, each saved under property
 * 318: consent1 personalized ads (key "3"), consent2 and consent3 the two sharing choices (keys "1"
 * and "2"). A switch shows only where the residence asks for it.
 */
class PrivacySettingsModel(
    val countryCode: String,
    val usState: String,
    adPersonalization: Boolean,
    thirdPartySharing: Boolean,
    commercialization: Boolean
) : SettingsInputModel() {
    val consent1 = ViewItem(adPersonalization, extra = 318)
    val consent2 = ViewItem(thirdPartySharing, extra = 318)
    val consent3 = ViewItem(commercialization, extra = 318)

    fun init(toggles: List<ViewItem<Any?>>) {
        wrappers = toggles
    }
}
