/*
 * Loads height, weight and their units from ProfileConfig into a MyHealthModel as soon as it is
 * built. The UI then sets values and opens height or weight dialogs that start from the current
 * values. On save, only the height and weight values go back to the config.
 */
package com.dordevan.pregnancy.ui.fragment.profile.myhealth

import com.britezo.ovia.network.OviaRepository
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputViewModel
import com.britezo.ovia.viewmodel.DialogViewState
import config.ProfileConfig

class MyHealthViewModel(
    repository: OviaRepository,
    private val config: ProfileConfig
) : SettingsInputViewModel(repository) {

    override lateinit var model: MyHealthModel

    init {
        // Must run first: model is lateinit, and reading it before initModel assigns it throws.
        initModel()
        onModelReady()
    }

    fun setHeight(height: Float) {
        model.height.updateValue(height)
    }

    fun emitWeightState() {
        // Posts a showing dialog that starts from the current weight, given as a Float.
        dialogState.value = DialogViewState.DialogShowing(
            WeightState(model.weight.value.toFloat())
        )
    }

    fun setWeight(weight: Float) {
        model.weight.updateValue(weight)
    }

    override fun initModel() {
        val height = config.getHeight()
        val weight = config.getWeight()
        val heightUnits = config.getHeightUnits()
        val weightUnits = config.getWeightUnits()
        model = MyHealthModel(height, weight, heightUnits, weightUnits)
        // Registers height and weight as the model's fields, in that order.
        model.setFields(listOf(model.height, model.weight))
    }

    override fun save() {
        // Units were read at init but are not written back here.
        config.setHeight(model.height.value)
        config.setWeight(model.weight.value)
    }

    fun emitHeightState() {
        dialogState.value = DialogViewState.DialogShowing(
            HeightState(model.height.value.toFloat())
        )
    }
}
