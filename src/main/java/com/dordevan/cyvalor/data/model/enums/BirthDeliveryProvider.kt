/*
 * Pairs each delivery provider with a string resource and a stored integer code.
 */
package com.dordevan.cyvalor.data.model.enums

import resources.Strings

enum class BirthDeliveryProvider(
    val stringRes: Int,
    val value: Int,
) {
    OB(Strings.ob, 1),
    MIDWIFE(Strings.midwife, 2),
    PCP(Strings.pcp, 3),
    OTHER(Strings.other, 4),
    ;

    companion object {
        /**
         * Codes outside 1 to 3, such as 0 or 9, map to OTHER, the same as 4.
         */
        fun fromValue(value: Int): BirthDeliveryProvider = when (value) {
            1 -> OB
            2 -> MIDWIFE
            3 -> PCP
            else -> OTHER
        }
    }
}
