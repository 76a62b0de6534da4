/*
 * Pairs each Units system with a temperature unit for configuration. The value and label resource
 * come from Units, and the description string is picked by unit system.
 */
package com.britezo.ovia.model.enums.units

import resources.R
import android.content.Context
import com.britezo.ovia.data.model.enums.ConfigEnum

/**
 * Enum is responsible for combining metric, imperial and view string res for
 * temperature
 */
enum class Temperature(val temperature: Units) : ConfigEnum {
    FAHRENHEIT(Units.IMPERIAL),
    CELSIUS(Units.METRIC);

    /**
     * Getter, so the value is re-read from Units on every access.
     */
    override val value: Int
        get() = temperature.value

    /**
     * Copied from Units once per constant at enum initialization.
     */
    override val stringResId: Int = temperature.temperatureResId

    override fun getContentDescription(context: Context): String = if (temperature ==
        Units.IMPERIAL
    ) {
        context.getString(R.string.temperature_imperial_description)
    } else {
        context.getString(R.string.temperature_metric_description)
    }

    companion object {
        /**
         * Returns the matching constant, or FAHRENHEIT when none matches.
         */
        fun fromUnit(unit: Units): Temperature =
            values().find { it.temperature == unit } ?: FAHRENHEIT
    }
}
