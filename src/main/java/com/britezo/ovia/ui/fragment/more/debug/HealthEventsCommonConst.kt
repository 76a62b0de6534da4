/*
 * Holds the shared Int event codes 2001 through 2015, with no gaps, as constants on a stateless
 * object. The object has no methods. Its block does not overlap the 1–23, 504–529 and 1001–1049
 * codes in the sibling objects.
 */
package com.britezo.ovia.ui.fragment.more.debug

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

@Keep
@StabilityInferred(parameters = 1)
object HealthEventsCommonConst {
    const val HEALTH_EVENT_EDINBURGH_QUIZ_SCORE_10_PLUS  = 2001
    const val HEALTH_EVENT_EDINBURGH_QUIZ_REPORTED_SUICIDAL_THOUGHTS = 2002
    const val HEALTH_EVENT_MH_PARTNER_CONVERSATION = 2003
    const val HEALTH_EVENT_MH_SEEKING_CARE = 2004
    const val HEALTH_EVENT_MH_NOT_SEEKING_CARE = 2005
    const val HEALTH_EVENT_MH_MEDICATION_PRESCRIBED = 2006
    const val HEALTH_EVENT_MH_NO_MEDICATION_ADHERENCE = 2007
    const val HEALTH_EVENT_MH_COACHING_UTILIZED = 2008
    const val HEALTH_EVENT_SDOH_FOOD_INSECURITY_COMMON = 2009
    const val HEALTH_EVENT_SDOH_HOUSING_INSECURITY_COMMON = 2010
    const val HEALTH_EVENT_SDOH_CHILDCARE_COMMON = 2011
    const val HEALTH_EVENT_SDOH_TRANSPORTATION_INSECURITY_COMMON = 2012
    const val HEALTH_EVENT_SDOH_UTILITIES_INSECURITY_COMMON = 2013
    const val HEALTH_EVENT_SDOH_FINANCIAL_INSECURITY_COMMON = 2014
    const val HEALTH_EVENT_DOMESTIC_VIOLENCE_COMMON = 2015
}
