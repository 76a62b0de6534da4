package com.dordevan.healthplan.viewmodel

import com.britezo.ovia.viewmodel.ViewModelState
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

/** The enrollment page shows stage two: personal details. */
class StageTwoContentType(val data: HealthPlanInfo) : ViewModelState
