/*
 * Lists fertility goals as config entries with a stored numeric value and a label resource, plus
 * flags for three of the goals.
 */
package com.britezo.ovia.model.enums

import com.britezo.ovia.data.model.enums.ConfigEnum
import app.resources.StringRes2

enum class FertilityGoal(
    override val value: Int,
    override val stringResId: Int,
) : ConfigEnum {
    /**
     * Values do not follow declaration order (MANAGING_MENOPAUSE is 3, TRACKING_PREGNANCY is 5),
     * so lookups must match on value, not ordinal.
     */
    TRACKING_MY_CYCLE(1, StringRes2.trackingMyCycle),
    TRYING_TO_CONCEIVE(2, StringRes2.tryingToConceive),
    TRACKING_PREGNANCY(5, StringRes2.trackingPregnancy),
    POSTPARTUM(4, StringRes2.postpartum),
    MANAGING_MENOPAUSE(3, StringRes2.managingMenopause);

    val isMenopause: Boolean
        get() = this == MANAGING_MENOPAUSE

    val isPostpartum: Boolean
        get() = this == POSTPARTUM

    val isTtc: Boolean
        get() = this == TRYING_TO_CONCEIVE

    companion object {
        /**
         * Unmatched values fall back to TRACKING_MY_CYCLE.
         */
        @JvmStatic
        fun parse(value: Int): FertilityGoal =
            entries.firstOrNull { it.value == value } ?: TRACKING_MY_CYCLE
    }
}
