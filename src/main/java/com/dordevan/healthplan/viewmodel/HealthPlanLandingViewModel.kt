package com.dordevan.healthplan.viewmodel

import androidx.lifecycle.viewModelScope
import coverage.CoverageUi
import com.dordevan.healthplan.data.model.PartnerAssociationData
import com.dordevan.healthplan.data.repository.HealthPlanRepository
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.utils.CrashReporter
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.viewmodel.BaseErrorType
import app.enrollment.PartnerCoverage

/**
 * Drives the health plan landing screen from the stored enrolment flags and fetched details.
 */
class HealthPlanLandingViewModel(
    private val configuration: AppPreferences,
    private val repository: HealthPlanRepository
) : AbstractViewModel() {

    /**
     * Errors only go to the crash reporter. State is left as it was, so the screen keeps showing
     * its previous state.
     */
    override fun onError(e: Exception, typeOfError: BaseErrorType?) {
        CrashReporter.report(e)
    }

    fun initialize() {
        // Users who are not enterprise and have not submitted the form get the unconfirmed view
        // with no fetch at all.
        if (!configuration.isUserEnt() && !configuration.isHpeFormSubmitted()) {
            mutableState.value = UiState.Success(UnconfirmedConsumer.INSTANCE)
            return
        }
        viewModelScope.safeLaunch {
            val personalDetails = repository.fetchPersonalDetails()

            val insuranceDetails = configuration.getInsuranceInfo()
            // Only enterprise users fetch partner association data. Others get an empty default so
            // the coverage can still be built.
            val partnerData = if (configuration.isUserEnt()) {
                repository.fetchPartnerAssociationData()
            } else {
                PartnerAssociationData()
            }

            // Missing insurance fields become empty strings, so the coverage never holds null for
            // them.
            val coverage = CoverageUi(
                healthPlan = insuranceDetails.insuranceName.orEmpty(),
                state = insuranceDetails.state.orEmpty(),
                employer = insuranceDetails.employerName.orEmpty(),
                firstName = personalDetails.firstNameState.value,
                lastName = personalDetails.lastNameState.value,
                dateOfBirth = personalDetails.dateOfBirthState.value,
                postalCode = personalDetails.postalCodeState.value
            )
            val partnerCoverage = PartnerCoverage(
                partnerAssociationData = partnerData.toDisplayModel(),
                landingCoverage = coverage
            )

            // The same flag picks the variant. Enterprise users see enrolled coverage, and
            // consumers who submitted the form see unenrolled coverage.
            if (configuration.isUserEnt()) {
                mutableState.value = UiState.Success(PlusMember(partnerCoverage))
            } else {
                mutableState.value = UiState.Success(ConfirmedConsumer(partnerCoverage))
            }
        }
    }

    fun close() {
        // Closing from enrolled coverage asks for confirmation through a one-off event and keeps
        // the current state. Any other state goes straight to launching the health plan.
        if ((mutableState.value as? UiState.Success<*>)?.data is PlusMember) {
            mutableProgress.value = ViewEvent.ShowContentEvent(ConfirmationDialog.INSTANCE)
            return
        }
        mutableState.value = UiState.Success(LaunchHealthPlan.INSTANCE)
    }
}
