/*
 * Gives each employment status a string resource for display and a numeric value for storage, and
 * parse turns a stored value back into an entry.
 */
package com.britezo.ovia.model.enums

import androidx.annotation.StringRes
import app.resources.StringRes2

enum class EmploymentType(@StringRes val stringResId: Int, val value: Int) {
    EMPLOYED(StringRes2.employed, 1),
    UNEMPLOYED(StringRes2.unemployed, 2),
    STAY_AT_HOME_PARENT(StringRes2.stayAtHomeParent, 3),
    SELF_EMPLOYED(StringRes2.selfEmployed, 4);

    companion object {
        @JvmStatic
        fun parse(value: Int): EmploymentType {
            // Any number without a matching entry, such as 0 or 5, yields EMPLOYED rather than
            // null.
            return when (value) {
                EMPLOYED.value -> EMPLOYED
                UNEMPLOYED.value -> UNEMPLOYED
                STAY_AT_HOME_PARENT.value -> STAY_AT_HOME_PARENT
                SELF_EMPLOYED.value -> SELF_EMPLOYED
                else -> EMPLOYED
            }
        }
    }
}
