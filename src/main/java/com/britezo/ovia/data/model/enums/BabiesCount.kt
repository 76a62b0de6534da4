/*
 * Maps a baby count to integer codes 1 to 4 and a label string for ConfigEnum use.
 */
package com.britezo.ovia.data.model.enums

import com.britezo.ovia.R

enum class BabiesCount(override val stringResId: Int) : ConfigEnum {
    SINGLE(R.string.single),
    TWINS(R.string.twins),
    MULTIPLE(R.string.multiple),
    UNKNOWN(R.string.unknown);

    override val value
        get() = when (this) {
            SINGLE -> 1
            TWINS -> 2
            MULTIPLE -> 3
            UNKNOWN -> 4
        }

    companion object {
        @JvmStatic
        fun parse(code: Int) = when (code) {
            1 -> SINGLE
            2 -> TWINS
            3 -> MULTIPLE
            else -> UNKNOWN
        }
    }
}
