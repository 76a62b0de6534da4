/*
 * Lists delivery kinds with integer codes and labels; parse turns a stored code back into an
 * entry.
 */
package com.britezo.ovia.data.model.enums

import com.britezo.ovia.R

enum class DeliveryType(override val value: Int, override val stringResId: Int) : ConfigEnum {
    VAGINAL(1, R.string.vaginal),
    UNPLANNED_C_SECTION(2, R.string.unplanned_c_section),
    PLANNED_C_SECTION(3, R.string.planned_c_section),
    VBAC(4, R.string.vbac),
    UNSPECIFIED(-1, R.string.unspecified);

    companion object {

        fun parse(value: Int): DeliveryType {
            // Codes 1 to 4 match an entry; anything else, including -1, gives UNSPECIFIED.
            return DeliveryType.entries.firstOrNull { it.value == value }
                ?: UNSPECIFIED
        }
    }
}
