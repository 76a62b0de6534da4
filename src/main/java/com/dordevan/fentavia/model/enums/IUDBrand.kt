package com.dordevan.fentavia.model.enums

import androidx.annotation.StringRes
import birthcontrol.R

/**
 * The IUD brands the list offers, hormonal ones first. yearsEffective is null for the "other"
 * entries, whose details screen asks for the brand name and the years instead.
 */
@Suppress("MagicNumber")
enum class IUDBrand(
    @StringRes val nameResId: Int,
    val hormonal: Boolean,
    val yearsEffective: Int?
) {
    KYLEENA(R.string.iud_kyleena, true, 5),
    LILETTA(R.string.iud_liletta, true, 6),
    MIRENA(R.string.iud_mirena, true, 5),
    SKYLA(R.string.iud_skyla, true, 3),
    OTHER_HORMONAL(R.string.iud_hormonal_other, true, null),
    PARAGARD(R.string.iud_paragard, false, 10),
    OTHER_NON_HORMONAL(R.string.iud_non_hormonal_other, false, null)
}
