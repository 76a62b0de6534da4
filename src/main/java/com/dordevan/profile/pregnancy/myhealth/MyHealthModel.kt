/*
 * Keeps height and weight as editable view items under extra keys 86 and 85, while the units stay
 * fixed from construction and are readable only through the getters.
 */
package com.dordevan.profile.pregnancy.myhealth

import com.britezo.ovia.model.enums.units.Units
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputModel
import com.britezo.ovia.viewmodel.ViewItem

class MyHealthModel(
    height: Float,
    weight: Float,
    private val heightUnits: Units,
    private val weightUnits: Units
) : SettingsInputModel(){

    val heightValue = ViewItem(height, extra = 86)
    val weightValue = ViewItem(weight, extra = 85)

    fun getHeightUnits() = heightUnits

    fun getWeightUnits() = weightUnits
}
