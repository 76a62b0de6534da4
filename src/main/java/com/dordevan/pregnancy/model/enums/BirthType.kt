/*
 * Maps birth-type codes to constants that carry label resources.
 */
package com.dordevan.pregnancy.model.enums

import resources.R

enum class BirthType(val stringRes: Int, val value: Int) {
    VAGINAL(R.string.vaginal, 1),
    UNPLANNED_CESAREAN(R.string.unplanned_cesarean, 2),
    PLANNED_CESAREAN(R.string.planned_cesarean, 3),
    VBAC(R.string.vbac, 4);

    companion object {
        /**
         * There is no separate fallback constant, so any code other than 1, 2 or 3, not just 4,
         * becomes VBAC.
         */
        fun parse(value: Int) = when (value) {
            1 -> VAGINAL
            2 -> UNPLANNED_CESAREAN
            3 -> PLANNED_CESAREAN
            else -> VBAC
        }
    }
}
