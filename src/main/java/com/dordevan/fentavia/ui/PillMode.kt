package com.dordevan.fentavia.ui

import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import com.dordevan.fentavia.R

/**
 * The three kinds of pill pack. activePills and inactivePills are the counts the pack screen
 * starts from (null: nothing to enter, as for the minipill), maxWeeks the weeks offered for the
 * position in the pack, and dlpSectionId the daily-log section of the method. The info texts and
 * their bold parts feed BirthControlInfoDialog.
 */
@Suppress("MagicNumber")
enum class PillMode(
    val activePills: Int?,
    val inactivePills: Int?,
    val maxWeeks: Int,
    @StringRes val infoText: Int,
    @ArrayRes val infoBolds: Int,
    @ArrayRes val infoBoldPatterns: Int,
    val dlpSectionId: Int,
    val analyticName: String
) {
    COMBO(21, 7, 4, R.string.pill_info_combo, R.array.pill_info_combo_bolds,
        R.array.pill_info_combo_patterns, 85, "combo"),
    EXTENDED(84, 7, 13, R.string.pill_info_extended, R.array.pill_info_extended_bolds,
        R.array.pill_info_extended_patterns, 86, "extended"),
    MINIPILL(null, null, 4, R.string.pill_info_minipill, R.array.pill_info_minipill_bolds,
        R.array.pill_info_minipill_patterns, 84, "minipill")
}
