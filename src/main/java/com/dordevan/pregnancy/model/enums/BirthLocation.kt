/*
 * Maps birth-location codes 1 to 4 to constants that carry label resources. parse sends every
 * unlisted code, including 0 and negative codes, to OTHER.
 */
package com.dordevan.pregnancy.model.enums

import resources.R

enum class BirthLocation(val stringRes: Int, val value: Int) {
    HOSPITAL(R.string.hospital, 1),
    BIRTHING_CENTER(R.string.birthing_center, 2),
    HOME(R.string.sign_up__home, 3),
    OTHER(R.string.other, 4);

    companion object {
        fun parse(value: Int) = when (value) {
            1 -> HOSPITAL
            2 -> BIRTHING_CENTER
            3 -> HOME
            else -> OTHER
        }
    }
}
