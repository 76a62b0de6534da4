/*
 * Lists fertility goals with their stored codes and display strings; the helpers test for one
 * goal, and parse turns a stored code back into a goal.
 */
package com.britezo.fertility.model.enums

import androidx.annotation.StringRes
import com.britezo.fertility.R
import com.britezo.ovia.data.model.enums.ConfigEnum

enum class FertilityGoal(
    override val value: Int,
    @StringRes override val stringResId: Int
) : ConfigEnum {
    TRACKING_MY_CYCLE(1, R.string.tracking_my_cycle),
    TRYING_TO_CONCEIVE(2, R.string.trying_to_conceive),
    /**
     * Codes are not in declaration order (POSTPARTUM is 4, MANAGING_MENOPAUSE is 3), so look them
     * up with parse by value and never by ordinal.
     */
    POSTPARTUM(4, R.string.pregnancy_postpartum_text),
    MANAGING_MENOPAUSE(3, R.string.managing_menopause);

    fun isTtc(): Boolean {
        return this == TRYING_TO_CONCEIVE
    }

    fun isMenopause(): Boolean {
        return this == MANAGING_MENOPAUSE
    }

    fun isPostpartum(): Boolean {
        return this == POSTPARTUM
    }

    companion object {
        @JvmStatic
        fun parse(value: Int): FertilityGoal {
            // Any unknown code falls back to TRACKING_MY_CYCLE.
            return values().firstOrNull { value == it.value } ?: TRACKING_MY_CYCLE
        }
    }
}
