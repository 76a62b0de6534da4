package com.dordevan.healthplan.viewmodel

import app.enrollment.EligibilityFormState
import enrollment.PartnerFormState
import app.enrollment.PersonalInfoFormState

/**
 * Holds the personal, partner and eligibility form states together.
 */
class HealthPlanInfo(
    val userInfo: PersonalInfoFormState,
    val partnerInfo: PartnerFormState,
    val complianceInfo: EligibilityFormState
)
