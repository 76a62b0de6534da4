/*
 * Builds the units screen's model from four current unit choices. Each choice becomes a row whose
 * extra carries the property id the unit is saved under, plus the row's title and its imperial and
 * metric labels and descriptions. The init block then gives the inherited wrappers list the four
 * rows in the order temperature, height, weight, blood sugar.
 */
package com.britezo.ovia.ui.fragment.settings.units

import app.resources.R
import com.britezo.ovia.model.enums.units.Units
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputModel
import com.britezo.ovia.viewmodel.ViewItem

/**
 * The units screen's model: one row per measure, each keyed by the property its unit is saved under.
 */
class UnitsModel(
    temperatureUnits: Units,
    heightUnits: Units,
    weightUnits: Units,
    bloodSugarUnits: Units
) : SettingsInputModel() {
    /**
     * The first field of each extra is the property id; this row saves under 39.
     */
    val temperatureUnits = ViewItem(
        temperatureUnits,
        extra = UnitsWrapperData(
            39,
            R.string.units_temperature_title,
            R.string.temperature_imperial,
            R.string.temperature_imperial_description,
            R.string.temperature_metric,
            R.string.temperature_metric_description
        )
    )
    val heightUnits = ViewItem(
        heightUnits,
        extra = UnitsWrapperData(
            84,
            R.string.units_height_title,
            R.string.height_imperial_label,
            R.string.height_imperial_description,
            R.string.height_metric_label,
            R.string.height_metric_description
        )
    )
    val weightUnits = ViewItem(
        weightUnits,
        extra = UnitsWrapperData(
            40,
            R.string.units_weight_title,
            R.string.weight_imperial_label,
            R.string.weight_imperial_description,
            R.string.weight_metric_label,
            R.string.weight_metric_description
        )
    )
    val bloodSugarUnits = ViewItem(
        bloodSugarUnits,
        extra = UnitsWrapperData(
            292,
            R.string.units_blood_sugar_title,
            R.string.blood_sugar_imperial,
            R.string.blood_sugar_imperial_description,
            R.string.blood_sugar_metric,
            R.string.blood_sugar_metric_description
        )
    )

    /**
     * Initializers and init blocks run in the order they appear, so this block has to follow the
     * four row properties; placed above them, it would read nulls.
     */
    init {
        // In an init block the constructor parameters shadow the properties of the same names, so
        // without the this qualifiers the list would hold the bare Units values instead of the
        // rows.
        wrappers = listOf(this.temperatureUnits, this.heightUnits, this.weightUnits, this.bloodSugarUnits)
    }
}
