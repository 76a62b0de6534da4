/*
 * Embryo transfer types for the config enum interface, each with a stored code and label resource.
 */
package com.dordevan.pregnancy.model.enums

import com.britezo.ovia.data.model.enums.ConfigEnum
import resources.R

enum class IvfTransferType(
    override val value: Int,
    override val stringResId: Int
) : ConfigEnum {
    THREE_DAY_EMBRYO(1, R.string.three_day_embryo),
    FIVE_DAY_EMBRYO(2, R.string.five_day_embryo);

    companion object {
        /**
         * Returns null both for a null input and for a code with no match; for example, 2 gives
         * FIVE_DAY_EMBRYO and 3 gives null. Unlike the other enums, there is no default constant.
         */
        fun fromInt(value: Int?): IvfTransferType? = values().firstOrNull {
            value?.let { intValueToCheck ->
                it.value == intValueToCheck
            } ?: false
        }
    }
}
