/*
 * Pairs each Units system with a blood sugar unit for configuration. The numeric value and label
 * resource come from Units, and the description string is chosen by unit system.
 */
package com.britezo.ovia.model.enums.units

import resources.R
import android.content.Context
import com.britezo.ovia.data.model.enums.ConfigEnum

/**
 * Enum is responsible for combining metric, imperial and view string res for
 * blood sugar
 */
enum class BloodSugar(val bloodSugar: Units) : ConfigEnum {
    MILLIGRAMS_PER_DECILITER(Units.IMPERIAL),
    MILLIMOLES_PER_LITER(Units.METRIC);

    /**
     * A getter, so each access re-reads Units.value.
     */
    override val value: Int
        get() = bloodSugar.value

    /**
     * Read once per constant when the enum initializes.
     */
    override val stringResId: Int = bloodSugar.bloodSugarResId

    override fun getContentDescription(context: Context): String =
        if (bloodSugar == Units.IMPERIAL) {
            context.getString(R.string.blood_sugar_imperial_description)
        } else {
            context.getString(R.string.blood_sugar_metric_description)
        }

    companion object {
        /**
         * Returns the constant whose Units matches, else MILLIGRAMS_PER_DECILITER.
         */
        fun fromUnit(unit: Units): BloodSugar =
            values().find { it.bloodSugar == unit } ?: MILLIGRAMS_PER_DECILITER
    }
}
