/*
 * Lists answers about tracking a period, with codes and labels; parse maps unknown codes to
 * UNSPECIFIED.
 */
package com.britezo.ovia.data.model.enums

import android.content.Context
import com.britezo.ovia.R

enum class TrackPeriod(override val value: Int, override val stringResId: Int) :
    ConfigEnum {
    YES(1, R.string.yes),
    NO(2, R.string.no),
    I_DONT_HAVE_A_PERIOD_RIGHT_NOW(3, R.string.i_dont_have_a_period_right_now),
    UNSPECIFIED(-1, R.string.unspecified);

    override fun getLabel(context: Context) =
        if (value == -1) {
            context.getString(R.string.unspecified)
        } else {
            super.getLabel(context)
        }

    companion object {
        fun parse(value: Int): TrackPeriod {
            return entries.firstOrNull { it.value == value } ?: UNSPECIFIED
        }
    }
}
