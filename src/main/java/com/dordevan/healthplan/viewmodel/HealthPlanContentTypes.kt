package com.dordevan.healthplan.viewmodel

import app.enrollment.PartnerCoverage
import com.britezo.ovia.viewmodel.ViewModelState

/** The enrollment page shows stage one: insurance details. */
class StageOneContentType(val data: InsuranceDetails) : ViewModelState

/** Enrollment ended; the state tells whether the user is eligible. */
class EnrollmentFinishedContentType(val state: EligibilityState) : ViewModelState

/** Member verification failed; the fields go to the support conversation. */
class VerificationFailedContentType(val customIssueFields: HashMap<String, String>) : ViewModelState

/** The landing page of a benefit (Ovia+) member: their partner and coverage. */
class PlusMember(val coverage: PartnerCoverage) : ViewModelState

/** The landing page of a consumer whose details were submitted: the coverage entered. */
class ConfirmedConsumer(val details: PartnerCoverage) : ViewModelState
