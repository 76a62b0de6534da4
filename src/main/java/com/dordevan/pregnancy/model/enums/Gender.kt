/*
 * Gender options for the config enum interface, with each code computed in value rather than
 * stored.
 */
package com.dordevan.pregnancy.model.enums

import com.britezo.ovia.data.model.enums.ConfigEnum
import resources.R

enum class Gender(override val stringResId: Int) : ConfigEnum {
    FEMALE(R.string.female),
    MALE(R.string.male),
    UNKNOWN(R.string.unknown);

    /**
     * Codes do not follow declaration order: FEMALE is declared first but encodes as 2, and MALE
     * as 1. parse inverts this mapping and sends any other code to UNKNOWN, which encodes as 3.
     */
    override val value: Int
        get() = when (this) {
            MALE -> 1
            FEMALE -> 2
            else -> 3
        }

    companion object {
        @JvmStatic
        fun parse(value: Int) = when (value) {
            1 -> MALE
            2 -> FEMALE
            else -> UNKNOWN
        }
    }
}
