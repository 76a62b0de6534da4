/*
 * Pairs each Units system with a height unit for configuration. The value comes from Units, while
 * the label and description resources are chosen here. Both are switched to parenting variants
 * when the context's toString contains com.britezo.parenting.
 */
package com.britezo.ovia.model.enums.units

import resources.R
import android.content.Context
import com.britezo.ovia.data.model.enums.ConfigEnum

/**
 * Enum is responsible for combining metric, imperial and view string res for
 * height units
 */
enum class Height(val height: Units) : ConfigEnum {
    FEET(Units.IMPERIAL),
    CENTIMETERS(Units.METRIC);

    override val value: Int
        get() = height.value

    /**
     * Unlike the other unit enums, this picks the label by unit system instead of reading it from
     * Units.
     */
    override val stringResId: Int =
        if (height == Units.IMPERIAL) {
            R.string.height_imperial_label
        } else {
            R.string.height_metric_label
        }

    override fun getContentDescription(context: Context): String =
        if (height == Units.IMPERIAL) {
            // Relies on the context's toString text. Only the imperial description has a parenting
            // variant.
            if (context.toString().contains("com.britezo.parenting")) {
                context.getString(R.string.height_imperial_parenting_description)
            } else {
                context.getString(R.string.height_imperial_description)
            }
        } else {
            context.getString(R.string.height_metric_description)
        }

    /**
     * In a parenting context, imperial uses the parenting label and metric the same metric label.
     * Otherwise stringResId is used.
     */
    override fun getLabel(context: Context): String =
        if (context.toString().contains("com.britezo.parenting")) {
            context.getString(if (height == Units.IMPERIAL) R.string.height_imperial_parenting_label else R.string.height_metric_label)
        } else {
            context.getString(stringResId)
        }

    companion object {
        /**
         * Any Units with no matching constant falls back to FEET.
         */
        fun fromUnit(unit: Units): Height =
            values().find { it.height == unit } ?: FEET
    }
}
