/*
 * Lists cycle kinds with integer codes and labels, plus cycle length defaults and bounds.
 */
package com.britezo.ovia.data.model.enums

import com.britezo.ovia.R

@Suppress("MagicNumber")
enum class CycleType(override val value: Int, override val stringResId: Int) : ConfigEnum {
    REGULAR(1, R.string.regular),
    IRREGULAR(2, R.string.irregular),
    NOT_SURE(3, R.string.not_sure),
    NO_PERIOD(4, R.string.no_period),

    // Fallback for values that match no other type
    UNSPECIFIED(-1, R.string.unspecified);

    fun noPeriod(): Boolean = this == NO_PERIOD

    companion object {
        /**
         * The default of 28 lies inside the 10 to 100 full-cycle range.
         */
        const val DEFAULT_CYCLE_LENGTH = 28
        const val MIN_FULL_CYCLE_LENGTH = 10
        const val MAX_FULL_CYCLE_LENGTH = 100

        @JvmStatic
        fun parse(value: Int) = entries.firstOrNull {
            it.value == value
        } ?: UNSPECIFIED
    }
}
