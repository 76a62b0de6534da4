/*
 * Lists the answers to whether a period is tracked, each pairing a stored int code with a string
 * resource.
 */
package com.dordevan.profile.fertility

import android.content.Context
import com.dordevan.profile.R
import com.britezo.ovia.data.model.enums.ConfigEnum

enum class TrackPeriod(override val value: Int, override val stringResId: Int) : ConfigEnum {
    YES(1, R.string.yes),
    NO(2, R.string.no),
    I_DONT_HAVE_A_PERIOD_RIGHT_NOW(3, R.string.i_dont_have_a_period_right_now),
    UNSPECIFIED(-1, R.string.unspecified);

    /**
     * UNSPECIFIED's label is fetched directly here, and every other entry uses the ConfigEnum
     * default.
     */
    override fun getLabel(context: Context): String =
        if (this == UNSPECIFIED) context.getString(R.string.unspecified) else super.getLabel(context)

    companion object {
        // An unknown code such as 7 gives UNSPECIFIED rather than throwing.
        fun fromValue(value: Int) = entries.firstOrNull { it.value == value } ?: UNSPECIFIED
    }
}
