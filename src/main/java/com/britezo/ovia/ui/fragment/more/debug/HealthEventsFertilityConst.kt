/*
 * Defines the lowest block of Int event codes, 1 through 23 with no gaps, as constants on a
 * stateless object with no logic. The only rule these values follow is that each one is unique,
 * both within this object and across the sibling code objects.
 */
package com.britezo.ovia.ui.fragment.more.debug

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

@Keep
@StabilityInferred(parameters = 1)
object HealthEventsFertilityConst {
    const val HEALTH_EVENT_EXCESS_FACIAL_OR_BODY_HAIR = 1
    const val HEALTH_EVENT_SEVERE_ACNE = 2
    const val HEALTH_EVENT_PAINFUL_INTERCOURSE = 3
    /**
     * Codes 4 through 8 form one contiguous run for the PHQ9 entries. The two score thresholds get
     * their own codes, 6 and 8, rather than one code that carries a score.
     */
    const val HEALTH_EVENT_PHQ9_QUIZ_TAKE_1 = 4
    const val HEALTH_EVENT_PHQ9_QUIZ_TAKE_2 = 5
    const val HEALTH_EVENT_PHQ9_QUIZ_SCORE_10_PLUS  = 6
    const val HEALTH_EVENT_PHQ9_QUIZ_REPORTED_SUICIDAL_THOUGHTS = 7
    const val HEALTH_EVENT_PHQ9_QUIZ_SCORE_15_PLUS = 8
    const val HEALTH_EVENT_MENOPAUSE_NOT_AFFECTED = 9
    const val HEALTH_EVENT_MENOPAUSE_SYMPTOMS = 10
    const val HEALTH_EVENT_POST_MENOPAUSE = 11
    const val HEALTH_EVENT_MENOPAUSE_HORMONES_LEARN_MORE = 12
    const val HEALTH_EVENT_MENOPAUSE_NEED_PROVIDER = 13
    const val HEALTH_EVENT_MENOPAUSE_LEAVE_JOB = 14
    const val HEALTH_EVENT_FERTILITY_WORKING = 15
    const val HEALTH_EVENT_MENOPAUSE_LESS_PRODUCTIVE = 16
    const val HEALTH_EVENT_MENOPAUSE_MISSED_WORK = 17
    const val HEALTH_EVENT_WOMENS_HEALTH_NEED_PROVIDER = 18
    /**
     * Codes 19 to 21 repeat the 1, 4 and 7 month marks that the parenting block uses at 1045 to
     * 1047. They stay distinct values in this block, so the two sets never collide.
     */
    const val HEALTH_EVENT_EDINBURGH_QUIZ_POSTPARTUM_OVIA_1_MONTH_TAKEN = 19
    const val HEALTH_EVENT_EDINBURGH_QUIZ_POSTPARTUM_OVIA_4_MONTH_TAKEN = 20
    const val HEALTH_EVENT_EDINBURGH_QUIZ_POSTPARTUM_OVIA_7_MONTH_TAKEN = 21
    const val HEALTH_EVENT_EDINBURGH_QUIZ_POST_PEP_OVIA_TAKE1 = 22
    const val HEALTH_EVENT_EDINBURGH_QUIZ_POST_PEP_OVIA_TAKE2 = 23
}
