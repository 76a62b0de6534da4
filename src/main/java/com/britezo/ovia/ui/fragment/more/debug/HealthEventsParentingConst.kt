/*
 * Lists Int event codes in the 1001–1049 block as constants on a stateless object with no methods,
 * so the values themselves are all it provides. The numbers rise in the order they are declared.
 * This keeps related items, such as the breastfeeding check-ins and the return-to-work intentions,
 * in adjacent runs.
 */
package com.britezo.ovia.ui.fragment.more.debug

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

@Keep
@StabilityInferred(parameters = 1)
object HealthEventsParentingConst {
    const val HEALTH_EVENT_LOWER_INCISOR_TEETHING = 1001
    const val HEALTH_EVENT_UPPER_INCISOR_TEETHING = 1002
    const val HEALTH_EVENT_MOLAR_TEETHING = 1003
    const val HEALTH_EVENT_UMBILICAL_STUMP_FELL_OFF = 1004
    const val HEALTH_EVENT_STARTED_SOLID_FOODS = 1005
    /**
     * Five codes, 1006 to 1010, one for each age mark at 3, 6, 9, 12 and 18 months. The spacing
     * widens after 12, so the code-to-month mapping has no formula and is written out one code at
     * a time.
     */
    const val HEALTH_EVENT_BREASTFEEDING_AT_3_MONTHS = 1006
    const val HEALTH_EVENT_BREASTFEEDING_AT_6_MONTHS = 1007
    const val HEALTH_EVENT_BREASTFEEDING_AT_9_MONTHS = 1008
    const val HEALTH_EVENT_BREASTFEEDING_AT_12_MONTHS = 1009
    const val HEALTH_EVENT_BREASTFEEDING_AT_18_MONTHS = 1010
    const val HEALTH_EVENT_GROWTH_SPURT = 1011
    const val HEALTH_EVENT_SCREEN_TIME_STARTED = 1012
    const val HEALTH_EVENT_INTEREST_IN_POTTY = 1013
    const val HEALTH_EVENT_POTTY_TRAINING = 1014
    const val HEALTH_EVENT_POTTY_TRAINED = 1015
    const val HEALTH_EVENT_COMFORT_OBJECT = 1016
    const val HEALTH_EVENT_COLIC = 1017
    const val HEALTH_EVENT_5_PLUS_HOUR_NEWBORN_SLEEP = 1018
    const val HEALTH_EVENT_ROOM_SHARING = 1019
    const val HEALTH_EVENT_BED_SHARING = 1020
    const val HEALTH_EVENT_SLEEPING_THROUGH_NIGHT = 1021
    const val HEALTH_EVENT_INFANT_SLEEPING_ON_STOMACH = 1022
    const val HEALTH_EVENT_WEANING = 1023
    const val HEALTH_EVENT_PROBLEMS_LATCHING = 1024
    const val HEALTH_EVENT_TROUBLE_BREASTFEEDING = 1025
    const val HEALTH_EVENT_ATTENDED_POSTPARTUM_CHECK_UP = 1026
    const val HEALTH_EVENT_LOW_NEWBORN_FEEDING = 1027
    const val HEALTH_EVENT_LOW_INFANT_FEEDING = 1028
    const val HEALTH_EVENT_SIPPY_CUP_STARTED = 1029
    const val HEALTH_EVENT_ATTACHMENT_OBJECT = 1030
    const val HEALTH_EVENT_NAP_REGRESSION = 1031
    /**
     * No constant here takes 1032, so the codes do not form a dense range. A new entry should not
     * derive its value by counting declarations.
     */
    const val HEALTH_EVENT_CRYING_FOR_NO_REASON = 1033
    /**
     * Codes 1034 to 1039 split the intended return time into six non-overlapping bands: before 3
     * months, at 3, 4–6, 7–9, 10–12, and a year or more.
     */
    const val HEALTH_EVENT_INTENT_TO_RETURN_TO_WORK_BEFORE_3_MONTHS = 1034
    const val HEALTH_EVENT_INTENT_TO_RETURN_TO_WORK_AT_3_MONTHS = 1035
    const val HEALTH_EVENT_INTENT_TO_RETURN_TO_WORK_4_6_MONTHS = 1036
    const val HEALTH_EVENT_INTENT_TO_RETURN_TO_WORK_7_9_MONTHS = 1037
    const val HEALTH_EVENT_INTENT_TO_RETURN_TO_WORK_10_12_MONTHS = 1038
    const val HEALTH_EVENT_INTENT_TO_RETURN_TO_WORK_1_YEAR_PLUS = 1039
    const val HEALTH_EVENT_RETURNED_TO_WORK = 1040
    const val HEALTH_EVENT_CONFIDENT_AS_WORKING_PARENT = 1041
    const val HEALTH_EVENT_LEFT_WORK = 1042
    const val HEALTH_EVENT_PLAN_ON_STAYING_AT_JOB_FOR_YEAR_PLUS = 1043
    const val HEALTH_EVENT_RETURNED_TO_WORK_AT_AGREED_UPON_TIME = 1044
    /**
     * Codes 1045 to 1049 follow the same pattern as 19 to 23 in the fertility block: three monthly
     * marks, then a first and second take.
     */
    const val HEALTH_EVENT_EDINBURGH_QUIZ_POSTPARTUM_1_MONTH_TAKEN = 1045
    const val HEALTH_EVENT_EDINBURGH_QUIZ_POSTPARTUM_4_MONTH_TAKEN = 1046
    const val HEALTH_EVENT_EDINBURGH_QUIZ_POSTPARTUM_7_MONTH_TAKEN = 1047
    const val HEALTH_EVENT_EDINBURGH_QUIZ_POST_PEP_PARENTING_TAKE1 = 1048
    const val HEALTH_EVENT_EDINBURGH_QUIZ_POST_PEP_PARENTING_TAKE2 = 1049

}
