/*
 * Maps gender to codes and labels; codes don't follow declaration order, as FEMALE is declared
 * first but MALE is 1.
 */
package com.britezo.ovia.data.model.enums

import com.britezo.ovia.R

enum class Gender(override val stringResId: Int) : ConfigEnum {
    FEMALE(R.string.female),
    MALE(R.string.male),
    UNKNOWN(R.string.unknown);

    override val value
        get() = when (this) {
            MALE -> 1
            FEMALE -> 2
            UNKNOWN -> 3
        }

    companion object {
        @JvmStatic
        fun parse(code: Int) = when (code) {
            1 -> MALE
            2 -> FEMALE
            else -> UNKNOWN
        }
    }
}
