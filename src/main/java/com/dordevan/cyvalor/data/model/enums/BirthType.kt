/*
 * Pairs each birth type with a string resource and a stored integer code.
 */
package com.dordevan.cyvalor.data.model.enums

import resources.Strings

enum class BirthType(
    val stringRes: Int,
    val value: Int,
) {
    VAGINAL(Strings.vaginal, 1),
    UNPLANNED_CESAREAN(Strings.unplannedCesarean, 2),
    PLANNED_CESAREAN(Strings.plannedCesarean, 3),
    VBAC(Strings.vbac, 4),
    ;

    companion object {
        /**
         * Any code other than 1, 2 or 3, including 0 or a negative value, maps to VBAC, so VBAC
         * doubles as the fallback.
         */
        fun fromValue(value: Int): BirthType = when (value) {
            1 -> VAGINAL
            2 -> UNPLANNED_CESAREAN
            3 -> PLANNED_CESAREAN
            else -> VBAC
        }
    }
}
