/*
 * Pairs each birth location with a string resource and a stored integer code.
 */
package com.dordevan.cyvalor.data.model.enums

import resources.Strings

enum class BirthLocation(
    val stringRes: Int,
    val value: Int,
) {
    HOSPITAL(Strings.hospital, 1),
    BIRTHING_CENTER(Strings.birthingCenter, 2),
    HOME(Strings.home, 3),
    OTHER(Strings.other, 4),
    ;

    companion object {
        /**
         * Any code other than 1, 2 or 3, such as 0 or 7, maps to OTHER, the same as 4.
         */
        fun fromValue(value: Int): BirthLocation = when (value) {
            1 -> HOSPITAL
            2 -> BIRTHING_CENTER
            3 -> HOME
            else -> OTHER
        }
    }
}
