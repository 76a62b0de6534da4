/*
 * Maps integer codes to embryo transfer choices, each with a display string and a day limit.
 */
package com.dordevan.duedate.model.enums

import android.content.Context
import com.britezo.ovia.R
import com.britezo.ovia.data.model.enums.ConfigEnum

enum class IvfTransferType(override val value: Int,
                           override val stringResId: Int, val daysLowerLimit: Long) : ConfigEnum {
    THREE_DAY_EMBRYO(1, R.string.three_day_embryo, 276),
    FIVE_DAY_EMBRYO(2, R.string.five_day_embryo, 274),
    SIX_DAY_EMBRYO(3, R.string.six_day_embryo, 273);

    companion object {
        /**
         * Null, or any code other than 1, 2 or 3, returns null; fromValue(2) returns
         * FIVE_DAY_EMBRYO.
         */
        fun fromValue(integer: Int?): IvfTransferType? {
            if (integer == null) {
                return null
            }

            for (type in entries) {
                if (type.value == integer) {
                    return type
                }
            }

            return null
        }
    }
}
