/*
 * Lists IUD brands with whether each is hormonal and how many years it works, and turns each brand
 * into a row for the IUD list.
 */
package com.dordevan.fentavia.ui

import android.content.res.Resources
import androidx.annotation.StringRes
import birthcontrol.R

@Suppress("MagicNumber")
enum class IUDBrand(
    @StringRes private val nameResId: Int,
    val hormonal: Boolean,
    private val yearsEffective: Int = -1
) {
    KYLEENA(R.string.iud_kyleena, true, 5),
    LILETTA(R.string.iud_liletta, true, 6),
    MIRENA(R.string.iud_mirena, true, 5),
    SKYLA(R.string.iud_skyla, true, 3),
    PARAGARD(R.string.iud_paragard, false, 10);

    /**
     * The name is resolved from resources at call time, and isActualIud marks this as a brand row
     * rather than a title or header row.
     */
    fun toAdapterData(resources: Resources): IudListItem {
        return IudListItem(
            iudName = resources.getString(nameResId),
            // 1 for hormonal brands, 2 for non-hormonal ones
            listType = if (hormonal) 1 else 2,
            effectiveYears = yearsEffective,
            isActualIud = true
        )
    }
}
