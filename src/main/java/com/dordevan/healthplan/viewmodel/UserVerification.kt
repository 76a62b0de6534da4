package com.dordevan.healthplan.viewmodel

import com.britezo.ovia.viewmodel.ViewModelState
import app.enrollment.EligibilityFormState
import enrollment.VerificationData

/**
 * Groups the first name, eligibility form state and verification data.
 */
class UserVerification(
    val firstName: String,
    val compliance: EligibilityFormState,
    val verificationData: VerificationData
)

/** The enrollment page shows stage three: consents. */
class StageThreeContentType(val data: UserVerification) : ViewModelState
