/*
 * Declares pregnancy event codes from 504 to 529 as Int constants on a stateless object. The run
 * skips 515 and 519, so the values are not dense and each one is set by hand rather than by
 * position.
 */
package com.britezo.ovia.ui.fragment.more.debug

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import annotations.DeprecatedEventMarker

@Keep
@StabilityInferred(parameters = 1)
object HealthEventsPregnancyConst {
    const val HEALTH_EVENT_GCT_HIGH_SUGAR = 504
    const val HEALTH_EVENT_CERVICAL_MEASUREMENT = 505
    const val HEALTH_EVENT_GCT_TAKEN = 506
    const val HEALTH_EVENT_GTT_TAKEN = 507
    const val HEALTH_EVENT_PREECLAMPSIA_QUIZ_1H_TAKEN = 508
    const val HEALTH_EVENT_PREECLAMPSIA_QUIZ_2H_TAKEN = 509
    const val HEALTH_EVENT_PREECLAMPSIA_QUIZ_2P_TAKEN = 510
    const val HEALTH_EVENT_EDINBURGH_QUIZ_1A_TAKEN = 511
    const val HEALTH_EVENT_EDINBURGH_QUIZ_1R_TAKEN = 512
    const val HEALTH_EVENT_EDINBURGH_QUIZ_2A_TAKEN = 513
    const val HEALTH_EVENT_EDINBURGH_QUIZ_2R_TAKEN = 514
    const val HEALTH_EVENT_EDINBURGH_QUIZ_SCORE_13_14 = 516
    const val HEALTH_EVENT_EDINBURGH_QUIZ_SCORE_15_PLUS = 517
    /**
     * Stays under its number but is tagged with DeprecatedEventMarker, so 518 remains taken within
     * this object.
     */
    @DeprecatedEventMarker
    const val HEALTH_EVENT_MENTAL_HEALTH_RISK_DEPRECATED = 518
    const val HEALTH_EVENT_GD_QUIZ_1R_TAKEN = 520
    const val HEALTH_EVENT_GD_QUIZ_2R_TAKEN = 521
    const val HEALTH_EVENT_GD_QUIZ_2C_TAKEN = 522
    const val HEALTH_EVENT_GESTATIONAL_DIABETES_RISK = 523
    const val HEALTH_EVENT_HIGH_BLOOD_PRESSURE = 524
    const val HEALTH_EVENT_EXTREME_BLOOD_PRESSURE = 525
    /**
     * Codes 526 and 527 pair as a first and second take, matching the TAKE1/TAKE2 pattern at 22–23
     * and 1048–1049.
     */
    const val HEALTH_EVENT_EDINBURGH_QUIZ_POST_PEP_PREGNANCY_TAKE1 = 526
    const val HEALTH_EVENT_EDINBURGH_QUIZ_POST_PEP_PREGNANCY_TAKE2 = 527
    const val HEALTH_EVENT_NCM_COACH_CONTACTED = 528
    const val HEALTH_EVENT_PROVIDER_RECOMMENDS_ASPIRIN = 529
}
