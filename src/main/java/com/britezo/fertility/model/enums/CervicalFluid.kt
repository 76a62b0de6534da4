/*
 * Pairs each cervical fluid constant with a stored integer code, a label resource and an icon
 * resource. parse maps a code back to a constant, and any code other than 2, 3 or 4 gives NONE.
 */
package com.britezo.fertility.model.enums

import androidx.annotation.StringRes
import com.britezo.fertility.R

enum class CervicalFluid constructor(
    val value: Int,
    @StringRes val stringResId: Int,
    @StringRes val iconResId: Int
) {
    /**
     * The declaration order differs from the code order, so parse matches on value, not ordinal.
     */
    EGG_WHITES(4, R.string.eggwhites, R.string.ic_egg),
    WATER(2, R.string.water, R.string.ic_water),
    SCHOOL_GLUE(3, R.string.school_glue, R.string.ic_glue),
    NONE(1, R.string.nothing_lowercase, R.string.ic_period_nothing);

    companion object {
        fun parse(value: Int): CervicalFluid {
            return when (value) {
                4 -> EGG_WHITES
                3 -> SCHOOL_GLUE
                2 -> WATER
                else -> NONE
            }
        }
    }
}
