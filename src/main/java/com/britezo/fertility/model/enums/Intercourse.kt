/*
 * Pairs each intercourse constant with a stored integer code, a label resource and an icon
 * resource. parse maps a code back to a constant and returns NOT_TODAY for 0 and for any unknown
 * code, such as 1 or 5.
 */
package com.britezo.fertility.model.enums

import androidx.annotation.StringRes
import com.britezo.fertility.R

enum class Intercourse constructor(
    val value: Int,
    @StringRes val stringResId: Int,
    @StringRes val iconResId: Int
) {
    UNPROTECTED(2, R.string.sex_unprotected, R.string.ic_intercourse),
    PROTECTED(3, R.string.sex_protected, R.string.ic_sex_protected),
    PULL_OUT(4, R.string.sex_pull_out, R.string.ic_sex_pull_out),
    NOT_TODAY(0, R.string.sex_not_today, R.string.ic_sex_not_today);

    companion object {
        fun parse(value: Int): Intercourse {
            return when (value) {
                4 -> PULL_OUT
                3 -> PROTECTED
                2 -> UNPROTECTED
                else -> NOT_TODAY
            }
        }
    }
}
