/*
 * Maps delivery-provider codes 1 to 4 to constants that carry a label resource. parse turns any
 * code other than 1, 2 or 3 into OTHER.
 */
package com.dordevan.pregnancy.model.enums

import resources.R

enum class BirthDeliveryProvider(val stringRes: Int, val value: Int) {
    OB(R.string.dr_ob, 1),
    MIDWIFE(R.string.midwife, 2),
    PCP(R.string.pcp, 3),
    OTHER(R.string.other, 4);

    companion object {
        fun parse(value: Int) = when (value) {
            1 -> OB
            2 -> MIDWIFE
            3 -> PCP
            else -> OTHER
        }
    }
}
