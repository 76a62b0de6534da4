/*
 * Loads height, pre-pregnancy weight and their units from AppPreferences into a MyHealthModel.
 * Callers can replace height and weight or push the current value out as a content event, and
 * onSaved writes both numbers back. loadModel runs before showModel because model is lateinit, and
 * units are never saved.
 */
package com.dordevan.profile.pregnancy.myhealth

import com.dordevan.profile.remote.ProfileRepository
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputViewModel
import com.britezo.ovia.viewmodel.ViewEvent

class MyHealthViewModel(
    repository: ProfileRepository,
    private val config: AppPreferences
) : SettingsInputViewModel(repository) {

    init {
        loadModel()
        showModel()
    }

    override lateinit var model: MyHealthModel

    fun emitHeight() {
        // The item's value is read as Number, so any numeric type converts to Float, while a
        // non-number throws ClassCastException.
        mutableProgress.value = ViewEvent.ShowContentEvent(
            HeightValue((model.heightValue.keyValue as Number).toFloat())
        )
    }

    fun setHeightValue(newHeight: Float) {
        // Changes only the model; nothing reaches AppPreferences until onSaved runs.
        model.heightValue.keyValue = newHeight
    }

    fun emitWeight() {
        mutableProgress.value = ViewEvent.ShowContentEvent(
            WeightValue((model.weightValue.keyValue as Number).toFloat())
        )
    }

    fun setWeightValue(newWeight: Float) {
        model.weightValue.keyValue = newWeight
    }

    fun loadModel() {
        val height = config.userHeight
        val weight = config.prePregnancyWeight
        val heightUnits = config.heightUnits
        val weightUnits = config.weightUnits

        model = MyHealthModel(height, weight, heightUnits, weightUnits)
        model.wrappers = listOf(model.heightValue, model.weightValue)
    }

    override fun onSaved() {
        with(config) {
            userHeight = (model.heightValue.keyValue as Number).toFloat()
            setPrePregnancyWeight((model.weightValue.keyValue as Number).toDouble())
        }
    }
}
