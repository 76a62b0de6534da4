/*
 * Lists cycle types, each with a stored code and a display string, and holds the allowed range and
 * default for cycle length in days.
 */
package com.britezo.fertility.model.enums

import androidx.annotation.StringRes
import com.britezo.fertility.R
import com.britezo.ovia.data.model.enums.ConfigEnum

enum class CycleType(
    override val value: Int,
    @StringRes override val stringResId: Int
) : ConfigEnum {
    REGULAR(1, R.string.regular),
    IRREGULAR(2, R.string.irregular),
    NOT_SURE(3, R.string.not_sure),
    NO_PERIOD(4, R.string.no_period),
    UNSPECIFIED(-1, R.string.unspecified);

    fun noPeriod(): Boolean {
        return this == NO_PERIOD
    }

    companion object {
        @JvmStatic
        fun parse(value: Int): CycleType {
            // Matches on the stored code, not the ordinal; any code with no entry gives
            // UNSPECIFIED instead of throwing.
            return values().firstOrNull { value == it.value } ?: UNSPECIFIED
        }

        const val MIN_FULL_CYCLE_LENGTH = 10
        const val MAX_FULL_CYCLE_LENGTH = 100
        const val DEFAULT_CYCLE_LENGTH = 28
    }
}
