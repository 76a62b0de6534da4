/*
 * Lists period flow levels with labels and period length limits; it is not a ConfigEnum and has no
 * code property.
 */
package com.britezo.ovia.data.model.enums

import androidx.annotation.StringRes
import com.britezo.ovia.R

enum class Period(@StringRes val stringResId: Int) {
    UNKNOWN_FLOW(R.string.yes),

    LIGHT(R.string.light),

    MEDIUM(R.string.medium),

    HEAVY(R.string.heavy),

    SPOTTING(R.string.spotting);

    companion object {
        const val MIN_PERIOD_LENGTH = 1
        const val MAX_PERIOD_LENGTH = 20
        const val DEFAULT_PERIOD_LENGTH = 5

        /**
         * Codes 1 to 4 map to flows; any other, such as 0, gives UNKNOWN_FLOW, labelled with the
         * yes string.
         */
        fun parsePeriodFlow(value: Int): Period {
            return when (value) {
                1 -> LIGHT
                2 -> MEDIUM
                3 -> HEAVY
                4 -> SPOTTING
                else -> UNKNOWN_FLOW
            }
        }
    }
}
