package com.dordevan.healthplan.viewmodel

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
