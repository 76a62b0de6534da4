/*
 * Pairs each Units system with a weight unit for configuration. The value comes from Units, the
 * label is Units' integer postfix resource, and the description is picked by unit system.
 */
package com.britezo.ovia.model.enums.units

import resources.R
import android.content.Context
import com.britezo.ovia.data.model.enums.ConfigEnum

/**
 * Enum is responsible for combining metric, imperial and view string res for
 * weight
 */
enum class Weight(val weight: Units) : ConfigEnum {
    POUNDS(Units.IMPERIAL),
    KILOGRAMS(Units.METRIC);

    override val value: Int
        get() = weight.value

    /**
     * Uses the integer postfix resource from Units as this unit's label.
     */
    override val stringResId: Int = weight.weightIntegerPostfixResId

    override fun getContentDescription(context: Context): String = if (weight == Units.IMPERIAL) {
        context.getString(R.string.weight_imperial_description)
    } else {
        context.getString(R.string.weight_metric_description)
    }

    companion object {
        /**
         * Returns the matching constant, defaulting to POUNDS when none matches.
         */
        fun fromUnit(unit: Units): Weight =
            values().find { it.weight == unit } ?: POUNDS
    }
}
