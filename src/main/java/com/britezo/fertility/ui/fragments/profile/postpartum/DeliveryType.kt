/*
 * Maps the stored integer codes for how a delivery happened to enum constants, each with a label
 * resource, through ConfigEnum.
 */
package com.britezo.fertility.ui.fragments.profile.postpartum

import com.britezo.fertility.R
import com.britezo.ovia.data.model.enums.ConfigEnum

enum class DeliveryType(
    override val value: Int,
    override val stringResId: Int,
) : ConfigEnum {

    VAGINAL(1, R.string.postpartum_delivery_type_vaginal),
    UNPLANNED_C_SECTION(2, R.string.om_unplanned),
    PLANNED_C_SECTION(3, R.string.om_planned),
    VBAC(4, R.string.postpartum_delivery_type_vbac),
    UNSPECIFIED(-1, R.string.ceonfig_enum_unspecified);

    companion object {
        /**
         * Scans the entries in order and returns the first one with a matching code. Any code with
         * no match, such as 0 or 5, falls back to UNSPECIFIED instead of throwing.
         */
        fun fromValue(value: Int): DeliveryType {
            entries.forEach {
                if (it.value == value) {
                    return it
                }
            }

            return UNSPECIFIED
        }
    }
}
