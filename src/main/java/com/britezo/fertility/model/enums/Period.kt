/*
 * Turns stored integer flow codes into period flow levels with display strings, and holds the
 * allowed range and default for period length in days.
 */
package com.britezo.fertility.model.enums

import androidx.annotation.StringRes
import com.britezo.fertility.R

enum class Period constructor(@StringRes val stringResId: Int) {
    UNKNOWN_FLOW(R.string.empty_flow),
    LIGHT(R.string.light),
    MEDIUM(R.string.medium),
    HEAVY(R.string.heavy),
    SPOTTING(R.string.spotting);

    companion object {
        fun parsePeriodFlow(flow: Int): Period {
            // Codes 1 to 4 map to LIGHT through SPOTTING; 0, negative codes and anything above 4
            // give UNKNOWN_FLOW.
            return when (flow) {
                1 -> LIGHT
                2 -> MEDIUM
                3 -> HEAVY
                4 -> SPOTTING
                else -> UNKNOWN_FLOW
            }
        }

        const val MIN_PERIOD_LENGTH = 1
        const val MAX_PERIOD_LENGTH = 20
        const val DEFAULT_PERIOD_LENGTH = 5
    }

}
