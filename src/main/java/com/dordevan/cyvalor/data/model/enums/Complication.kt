package com.dordevan.cyvalor.data.model.enums

import res.R

/**
 * Complications a birth report can list: the delivery's (sent as delivery_complication_list) and
 * each baby's (complication_list). value is the code sent to the server; each code is used once.
 */
enum class Complication(
    val stringRes: Int,
    val value: Int,
    val type: Type,
) {
    HEMORRHAGE(R.string.complication_hemorrhage, 1, Type.DELIVERY),
    PREECLAMPSIA(R.string.complication_preeclampsia, 2, Type.DELIVERY),
    INFECTION(R.string.complication_infection, 3, Type.DELIVERY),
    PERINEAL_TEAR(R.string.complication_perineal_tear, 4, Type.DELIVERY),
    DELIVERY_OTHER(R.string.complication_delivery_other, 5, Type.DELIVERY),
    NICU_STAY(R.string.complication_nicu_stay, 6, Type.BABY),
    JAUNDICE(R.string.complication_jaundice, 7, Type.BABY),
    BREATHING(R.string.complication_breathing, 8, Type.BABY),
    LOW_BLOOD_SUGAR(R.string.complication_low_blood_sugar, 9, Type.BABY),
    BABY_OTHER(R.string.complication_baby_other, 10, Type.BABY),
    ;

    enum class Type { BABY, DELIVERY }
}
