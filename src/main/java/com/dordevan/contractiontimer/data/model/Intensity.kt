/*
 * Contraction intensity levels, each with the integer stored in ContractionData and string
 * resources for its label and description. Only MEDIUM has a description that differs from its
 * label.
 */
package com.dordevan.contractiontimer.data.model

import androidx.annotation.StringRes
import res.PrimaryIds

enum class Intensity(
    val value: Int,
    @StringRes val stringRes: Int,
    @StringRes val descriptionRes: Int = stringRes,
) {
    NONE(-1, PrimaryIds.INTENSITY_NONE),
    LOW(1, PrimaryIds.INTENSITY_LOW),
    MEDIUM(2, PrimaryIds.INTENSITY_MEDIUM, PrimaryIds.INTENSITY_MEDIUM_DESC),
    HIGH(3, PrimaryIds.INTENSITY_HIGH),
    ;

    companion object {
        /**
         * Any value other than 1, 2 or 3, including -1, maps to NONE.
         */
        fun fromValue(
            value: Int,
        ): Intensity = when (value) {
            1 -> LOW
            2 -> MEDIUM
            3 -> HIGH
            else -> NONE
        }
    }
}
