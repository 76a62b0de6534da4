/*
 * Pairs each Units system with a volume unit for configuration. The value and label resource come
 * from Units, and the description is chosen by unit system.
 */
package com.britezo.ovia.model.enums.units

import resources.R
import android.content.Context
import com.britezo.ovia.data.model.enums.ConfigEnum

/**
 * Enum is responsible for combining metric, imperial and view string res for
 * volume
 */
enum class Volume(val volume: Units) : ConfigEnum {
    OUNCES(Units.IMPERIAL),
    MILLILITERS(Units.METRIC);

    /**
     * Getter, so every access re-reads Units.value.
     */
    override val value: Int
        get() = volume.value

    /**
     * Stored once per constant when the enum initializes.
     */
    override val stringResId: Int = volume.volumeResId

    override fun getContentDescription(context: Context): String = if (volume == Units.IMPERIAL) {
        context.getString(R.string.volume_imperial_description)
    } else {
        context.getString(R.string.volume_metric_description)
    }

    companion object {
        /**
         * Returns the matching constant, defaulting to OUNCES.
         */
        fun fromUnit(unit: Units): Volume =
            values().find { it.volume == unit } ?: OUNCES
    }
}
