package com.britezo.ovia.ui.fragment.settings.units

import com.britezo.ovia.application.AppConfig
import com.britezo.ovia.model.enums.units.Units
import com.britezo.ovia.network.OviaRepository
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputViewModel

/**
 * Builds its model from the unit settings held in AppConfig and writes the chosen units back to
 * AppConfig after a save.
 */
open class UnitsViewModel(
    repository: OviaRepository,
    private val config: AppConfig,
) : SettingsInputViewModel(repository) {
    /**
     * Accessing this before initModel has run throws UninitializedPropertyAccessException.
     */
    override lateinit var model: UnitsModel

    /**
     * The key is ignored; a null or non-Units value throws on the cast.
     */
    override fun valueFor(key: String, value: Any?): String {
        return (value as Units).value.toString()
    }

    /**
     * Throws if the data is not a UnitsWrapperData.
     */
    override fun stringValue(data: Any?): String {
        return (data as UnitsWrapperData).value.toString()
    }

    /**
     * Copies each wrapper's current Units value into the matching AppConfig setter.
     */
    override fun onSaved() {
        config.setTemperatureUnits(model.temperatureUnits.value.value)
        config.setHeightUnits(model.heightUnits.value.value)
        config.setWeightUnits(model.weightUnits.value.value)
        config.setBloodSugarUnits(model.bloodSugarUnits.value.value)
    }

    /**
     * Rebuilds the model from the current AppConfig values, then calls showModel.
     */
    fun refresh() {
        initModel()
        showModel()
    }

    open fun initModel() {
        model = UnitsModel(
            config.temperatureUnits,
            config.heightUnits,
            config.weightUnits,
            config.bloodSugarUnits
        )
        // This list sets the wrapper order: temperature, height, weight, blood sugar.
        val elements = listOf(
            model.temperatureUnits,
            model.heightUnits,
            model.weightUnits,
            model.bloodSugarUnits,
        )
        model.wrappers = elements
    }
}
