/*
 * Drives a health-plan setup screen: it loads states, insurers, employer forms and user info
 * through the repository, keeps the user's edits in one HealthPlanState, validates and saves the
 * form, then verifies partner eligibility or fetches benefit cards and checks coaching.
 * routeByEnterpriseToken is the entry point. An empty token runs getStatesAndInsuranceState, then
 * getListOfInsurances, then getEmployerAndEligibility, and possibly getHealthEligibilityData. A
 * non-empty token runs verifyTokenEligibility and then provisionEnterpriseAccount. Each network
 * step runs inside viewModelScope and runSafely and reports progress by writing a ProfileViewState
 * (LoadingState, Loaded with a success type, or ErrorState) to uiState. The repository's
 * healthPlanState is the saved baseline that the change checks compare against, and config is read
 * and written as stored settings.
 */
package com.dordevan.healthplan.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dordevan.healthplan.data.model.FormErrorType
import com.dordevan.healthplan.data.model.InsurerForm
import com.dordevan.healthplan.data.model.PartnerVerifiedEligible
import com.dordevan.healthplan.data.repository.BaseHealthPlanRepository
import com.dordevan.healthplan.viewmodel.HealthPlanSuccessType.CoachingChanged
import com.dordevan.healthplan.viewmodel.HealthPlanSuccessType.CoachingUnchanged
import com.dordevan.healthplan.viewmodel.HealthPlanSuccessType.PartnerVerified
import com.dordevan.healthplan.viewmodel.HealthPlanSuccessType.ProvisionFailed
import com.dordevan.healthplan.viewmodel.HealthPlanSuccessType.ProvisionSucceeded
import com.dordevan.healthplan.viewmodel.HealthPlanSuccessType.Ready
import com.dordevan.healthplan.viewmodel.HealthPlanSuccessType.Refreshed
import com.dordevan.healthplan.viewmodel.HealthPlanSuccessType.SaveFailed
import com.dordevan.healthplan.viewmodel.HealthPlanSuccessType.SaveSucceeded
import com.dordevan.healthplan.viewmodel.HealthPlanSuccessType.SelectSucceeded
import com.dordevan.healthplan.viewmodel.HealthPlanSuccessType.SkipProvision
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.domain.extensions.isValidName
import com.britezo.ovia.model.InsuranceInfo
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.ErrorOptions
import com.britezo.ovia.viewmodel.ProfileViewState
import com.britezo.ovia.viewmodel.ProfileViewState.ErrorState
import com.britezo.ovia.viewmodel.ProfileViewState.Loaded
import com.britezo.ovia.viewmodel.ProfileViewState.LoadingState
import config.DeletionConfig
import healthplan.FormError
import healthplan.HealthPlanState
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * routeByEnterpriseToken asserts that config.enterpriseInviteToken is non-null, so the config
 * passed in must carry a token, even an empty one, before that method is called.
 */
class BaseHealthPlanViewModel(
    private val config: DeletionConfig,
    private val repository: BaseHealthPlanRepository
) : AbstractViewModel() {

    /**
     * Nothing in this class assigns a new value to this LiveData, so every edit made through
     * healthPlan mutates the held object in place rather than posting a new value.
     */
    private val healthPlanState = MutableLiveData(
        HealthPlanState(
            config.insuranceInfo
        )
    )
    /**
     * The fallback object is only built if the LiveData's value is null, and it is not stored
     * back, so each such access would produce a separate instance.
     */
    val healthPlan: HealthPlanState
        get() = healthPlanState.value ?: HealthPlanState(
            config.insuranceInfo
        )

    // LiveData to store partner eligibility value
    private val partnerEligibilityState = MutableLiveData<PartnerVerifiedEligible?>(null)
    /**
     * Written only by verifyPartnerEligibility and read by buildAnalyticsParams to report whether
     * eligibility was verified.
     */
    val partnerEligibility: LiveData<PartnerVerifiedEligible?> = partnerEligibilityState

    // LiveData to store partner benefit cards value
    private val benefitCardsState = MutableLiveData<MutableList<InsuranceCard>>(null)
    /**
     * Filled by fetchBenefitCards and stays null until the first successful fetch.
     */
    val benefitCards: LiveData<MutableList<InsuranceCard>> = benefitCardsState

    /**
     * Must run inside a coroutine. The cards are stored before the coaching check, so observers of
     * benefitCards are updated before uiState moves to CoachingChanged or CoachingUnchanged.
     */
    private suspend fun fetchBenefitCards() {
        val data = repository.fetchWelcomeCards()
        benefitCardsState.value = data
        checkCoachingStatus()
    }

    /**
     * Last step of the token-less load chain. On success it copies only the employer fields and
     * form lists, then either asks for user info (which ends in Loaded(Ready)) or emits
     * Loaded(Ready) directly. On failure the real error is kept in healthPlan.error while uiState
     * gets an ErrorState wrapping RestError(null).
     */
    private fun getEmployerAndEligibility() {
        viewModelScope.launch {
            runSafely {
                val resultState = repository.fetchEmployerAndEligibility()
                if (!resultState.isError) {
                    // Only employerId and employerName are overwritten, so the state and insurer
                    // id set by getStatesAndInsuranceState are kept.
                    healthPlan.insuranceInfo.apply {
                        employerId = resultState.insuranceInfo.employerId
                        employerName = resultState.insuranceInfo.employerName
                    }

                    healthPlan.forms.apply {
                        employerForms = resultState.forms.employerForms
                        insurerForms = resultState.forms.insurerForms
                    }

                    // currentForm is read after the form lists above are replaced, so it reflects
                    // the freshly loaded forms. A null form makes both `== true` tests false and
                    // leads to Ready.
                    val form = healthPlan.currentForm
                    if (form?.showEligibilityForm == true || form?.showHipaaToggle == true) {
                        getHealthEligibilityData()
                    } else {
                        // no action that will require insurance info to be reloaded again
                        uiState.value = Loaded(Ready)
                    }
                } else {
                    healthPlan.error = resultState.error
                    uiState.value = ErrorState(RestError(null))
                }
            }
        }
    }

    /**
     * With forceReload the loading state is shown at once and success is reported as Refreshed.
     * Otherwise no loading state is set and success is reported as Ready. The error branch relies
     * on resultState.error being non-null whenever isError is true.
     */
    fun getHealthEligibilityData(forceReload: Boolean = false) {
        val successType = if (forceReload) {
            uiState.value = LoadingState
            Refreshed
        } else {
            Ready
        }

        viewModelScope.launch {
            runSafely {
                val resultState = repository.fetchUserInfo()
                if (!resultState.isError) {
                    healthPlan.userInfo = resultState.userInfo

                    uiState.value = Loaded(successType)
                } else {
                    healthPlan.error = resultState.error
                    uiState.value = ErrorState(resultState.error!!)
                }
            }
        }
    }

    /**
     * If an enterprise invite token exists then verify it. Otherwise request the lists of states
     * and insurance companies.
     */
    fun routeByEnterpriseToken() {
        // The `!!` throws if the token is null. An empty token takes the state and insurer path,
        // and any other value is verified as an invite.
        val token = config.enterpriseInviteToken!!

        if (token.isEmpty()) {
            getStatesAndInsuranceState()
        } else {
            // Enterprise invite and invite token verification
            verifyTokenEligibility(token)
        }
    }

    /**
     * Request the benefit cards and then check the coaching status.
     */
    fun checkBenefitCards() {
        // fetchBenefitCards is a suspend function, so it is wrapped in a new viewModelScope
        // coroutine here for callers that are not already inside one.
        viewModelScope.launch {
            runSafely {
                fetchBenefitCards()
            }
        }
    }

    /**
     * Determine if the user has selected an insurer or an employer
     */
    fun hasInsuranceSelected() =
        healthPlan.insuranceInfo.id != (-1) || healthPlan.insuranceInfo.employerId != (-1)

    /**
     * Should we show the eligibility form for the selected employer or insurer
     */
    fun shouldShowEligibilityForm(): Boolean {
        var insuranceForm: InsurerForm? = null
        var employerForm: InsurerForm? = null
        // Employer changes take precedence. For example, if employerId moved from 5 to 7 and the
        // insurer id moved from 3 to 4, only employer 7's form is checked. If neither differs from
        // the repository's saved state, both forms stay null and the result is false.
        if (employerChanged()) {
            employerForm = healthPlan.forms.getEmployerForm(healthPlan.insuranceInfo.employerId)
        } else if (insuranceChanged()) {
            insuranceForm = healthPlan.forms.getInsurerForm(healthPlan.insuranceInfo.id)
        }

        return employerForm?.showEligibilityForm == true
                || insuranceForm?.showEligibilityForm == true
    }

    /**
     * Determine if the user has modified the employer setting.
     */
    fun employerChanged() =
        healthPlan.insuranceInfo.employerId != repository.healthPlanState.insuranceInfo.employerId

    /**
     * Determine if the user has modified the insurance setting.
     */
    fun insuranceChanged() =
        healthPlan.insuranceInfo.id != repository.healthPlanState.insuranceInfo.id

    /**
     * Update the insurance name typed in by the user.
     */
    fun updateInsuranceName(name: String?) {
        // A null or empty name is accepted here. collectFormErrors reports
        // INVALID_CUSTOM_HEALTH_PLAN for it when the insurer id is 1.
        healthPlan.insuranceInfo.insuranceName = name
    }

    /**
     * The user has selected an item from the insurer list.
     */
    fun selectInsurance(index: Int) {
        // The log line indexes the list first, so an index outside the current insurances list
        // throws before anything is changed.
        Timber.tag("HealthPlanFragment").d("SELECTED INSURANCE = " + healthPlan.insurances[index])
        // Inside apply, id and title resolve to the selected list item, not to insuranceInfo,
        // which is named explicitly on the left-hand side.
        healthPlan.insurances[index].apply {
            healthPlan.insuranceInfo.id = id
            healthPlan.insuranceInfo.insuranceName = title
        }
    }

    /**
     * The user has selected an item from the employer list.
     */
    fun selectEmployer(employerName: String, employerId: Int) {
        // Only the in-memory state changes. employerChanged keeps reporting a difference until
        // saveHealthPlanInfo stores these values in the repository state.
        healthPlan.insuranceInfo.employerName = employerName
        healthPlan.insuranceInfo.employerId = employerId
    }

    /**
     * If the user has selected a state, and it differs from that selected previously:
     * request a new list of insurers.
     */
    fun selectState(index: Int) {
        // Choosing the state that is already set does nothing, with no reload and no uiState
        // change. Otherwise the insurer list is reloaded with Loaded(SelectSucceeded) as the
        // success state, and because that is not LoadingState, getListOfInsurances does not go on
        // to reload employer data.
        healthPlan.stateAt(index).let {
            if (it != healthPlan.insuranceInfo.state) {
                Timber.tag("HealthPlanFragment").d("SELECTED STATE = %s", healthPlan.stateAt(index))
                healthPlan.insuranceInfo.state = it
                uiState.value = LoadingState
                getListOfInsurances(
                    healthPlan.stateAt(index),
                    Loaded(SelectSucceeded)
                )
            }
        }
    }

    /**
     * Mark the user enrolled in the enterprise account.
     */
    fun provisionEnterpriseAccount(
        terms: Boolean?,
        hipaa: Boolean?,
        showEligibilityForm: Boolean = false
    ) {
        // The three branches below are tried in order. Null terms without an eligibility form
        // fetches benefit cards, an eligibility form re-runs routing, and any other call reports
        // ProvisionSucceeded or ProvisionFailed. verifyTokenEligibility always passes null terms
        // and hipaa.
        uiState.value = LoadingState
        viewModelScope.launch {
            runSafely {
                Timber.tag("HealthPlanFragment").d("AppsFlyer | provisionEnterpriseAccount()")
                val response = repository.updateTermsAndConditions(
                    config.enterpriseInviteToken,
                    terms,
                    hipaa
                )
                response?.let { status ->
                    when {
                        // This needs terms to be null, so a call with non-null terms and
                        // showEligibilityForm true falls through to the next branch.
                        terms == null && !showEligibilityForm -> {
                            config.resetEnrollment()
                            checkBenefitCards()
                        }

                        showEligibilityForm -> {
                            config.resetEnrollment()
                            // Routing reads config.enterpriseInviteToken again, so what happens
                            // next depends on what resetEnrollment left in the config.
                            routeByEnterpriseToken()
                        }

                        else -> {
                            // Reaching this branch means showEligibilityForm is false and terms is
                            // non-null. For example, terms true with a failed status gives
                            // ProvisionFailed(status.errorMessage), while terms false gives a
                            // result carrying a null message.
                            val message: String? = if (true == terms) status.errorMessage else null
                            val result = if (status.isSuccess) {
                                ProvisionSucceeded(message)
                            } else {
                                ProvisionFailed(message)
                            }

                            uiState.value = Loaded(result)
                        }
                    }
                } ?: run {
                    // Flag this as a low level error for the host to display
                    uiState.value = ErrorState(RestError(null))
                }
            }
        }
    }

    /**
     * Save the selected health plan and user details, then verify partner eligibility or
     * request the benefit cards.
     */
    fun saveHealthPlanInfo(userInfo: com.dordevan.healthplan.data.model.UserInfo?) {
        // userInfo is stored on healthPlan before the request, so it is kept even when the save
        // fails.
        uiState.value = LoadingState
        healthPlan.userInfo = userInfo
        viewModelScope.launch {
            runSafely {
                val response = repository.submitInsuranceUpdate(
                    healthPlan.insuranceInfo,
                    healthPlan.userInfo
                )
                if (response.isSuccess) {
                    config.healthPlanSaved = true
                    // The submitted values are handed to the repository's state, which
                    // employerChanged and insuranceChanged read as their baseline.
                    repository.healthPlanState.save(healthPlan.insuranceInfo, healthPlan.userInfo)
                    // cache the state
                    config.storeInsuranceInfo(healthPlan.insuranceInfo)

                    // update our deletion config
                    userInfo?.let {
                        config.firstName = it.firstName
                        config.lastName = it.lastName
                        config.postalCode = it.postalCode
                        config.dateOfBirth = it.dateOfBirth
                    }

                    // Verify employer or insurer is eligible with partner and request welcome cards
                    val employerForm = healthPlan.forms.getEmployerForm(healthPlan.insuranceInfo.employerId)
                    // These log calls print a placeholder word when a form exists and "null" when
                    // it does not. They do not affect the flow.
                    Timber.tag("HealthPlanFragment").d(
                        "Employer form is %s and perform verification is %s",
                        employerForm?.run { "something" } ?: "null",
                        employerForm?.performVerification ?: "null"
                    )

                    val insurerForm = healthPlan.forms.getInsurerForm(healthPlan.insuranceInfo.id)
                    Timber.tag("HealthPlanFragment").d(
                        "Insurer form is %s and perform verification is %s",
                        insurerForm?.run { "something" } ?: "null",
                        insurerForm?.performVerification ?: "null"
                    )

                    val defaultEmployerForm = healthPlan.forms.defaultForm
                    Timber.tag("HealthPlanFragment").d(
                        "Default employer form is %s and perform verification is %s",
                        defaultEmployerForm?.run { "something" } ?: "null",
                        defaultEmployerForm?.performVerification ?: "null"
                    )

                    // A missing form counts as false. For example, with no employer form, an
                    // insurer form whose performVerification is false and a default form whose
                    // performVerification is true, verification still runs.
                    if (employerForm?.performVerification == true ||
                        insurerForm?.performVerification == true ||
                        defaultEmployerForm?.performVerification == true
                    ) {
                        Timber.tag("HealthPlanFragment").d("Verifying partner is eligible")
                        verifyPartnerEligibility()
                    } else {
                        Timber.tag("HealthPlanFragment").d("NOT going to verify partner eligibility, request welcome cards instead")
                        fetchBenefitCards()
                    }
                    // Both calls above are suspend functions that finish before this line, so
                    // SaveSucceeded replaces the PartnerVerified or coaching state they set and is
                    // the final value left in uiState.
                    uiState.value = Loaded(SaveSucceeded)
                } else {
                    uiState.value = Loaded(SaveFailed)
                }
            }
        }
    }

    /**
     * Build a list of objects representing errors detected in the insurance form data.
     *
     * @return List of form errors sorted by their type
     */
    fun getFormErrors(
        userInfo: com.dordevan.healthplan.data.model.UserInfo?,
        errorStrings: Map<FormErrorType, String>,
        termsAndConditions: Boolean,
        secureUnlockEnabled: Boolean?,
        dataSharingAccepted: Boolean?
    ): List<FormError> = collectFormErrors(
        insuranceInfo = healthPlan.insuranceInfo,
        userInfo = userInfo,
        errorStrings = errorStrings,
        termsAndConditions = termsAndConditions,
        secureUnlockEnabled = secureUnlockEnabled,
        dataSharingAccepted = dataSharingAccepted
    )

    /**
     * Takes insuranceInfo as a parameter so any InsuranceInfo can be checked, and getFormErrors
     * passes the current one. Each field's checks form an if/else chain, so at most one error is
     * added per field. errorStrings is only consulted for the two Detailed error types.
     */
    fun collectFormErrors(
        insuranceInfo: InsuranceInfo,
        userInfo: com.dordevan.healthplan.data.model.UserInfo?,
        errorStrings: Map<FormErrorType, String>,
        termsAndConditions: Boolean,
        secureUnlockEnabled: Boolean?,
        dataSharingAccepted: Boolean?
    ): List<FormError> {

        val result = mutableListOf<FormError>()

        // User must select/enter an insurer or employer
        if (insuranceInfo.id == -1 && insuranceInfo.employerId == -1) {
            result.add(FormError.Simple(FormErrorType.EMPTY_HEALTH_PLAN_AND_EMPLOYER))
            // With neither an insurer nor an employer chosen, this single error is returned and no
            // later check runs, so, for example, unaccepted terms are not reported.
            return result
        }

        // User must select a valid state
        if (insuranceInfo.state.isNullOrEmpty()) {
            result.add(FormError.Simple(FormErrorType.EMPTY_STATE))
        }

        // User must enter the name of their custom plan/employer
        if (insuranceInfo.id == 1) {
            // An id of 1 is also the case in which getStatesAndInsuranceState copies the saved
            // insuranceName.
            if (insuranceInfo.insuranceName.isNullOrEmpty()) {
                result.add(FormError.Simple(FormErrorType.INVALID_CUSTOM_HEALTH_PLAN))
            }
        }

        // Evaluate the UserInfo object only if it has been supplied
        userInfo?.let {
            // The per-field checks run only when the object as a whole reports itself invalid, so
            // a valid UserInfo adds no user errors.
            if (!it.isValid()) {
                if (it.firstName.isEmpty()) {
                    result.add(FormError.Simple(FormErrorType.EMPTY_FIRST_NAME))
                } else if (!it.firstName.isValidName()) {
                    result.add(FormError.Simple(FormErrorType.INVALID_FIRST_NAME))
                }
                if (it.lastName.isEmpty()) {
                    result.add(FormError.Simple(FormErrorType.EMPTY_LAST_NAME))
                } else if (!it.lastName.isValidName()) {
                    result.add(FormError.Simple(FormErrorType.INVALID_LAST_NAME))
                }
                // Only the first failing birthday check is reported: a missing date hides both age
                // checks, and a too-young age hides the birth-year check.
                if (!it.isDateOfBirthValid()) {
                    result.add(FormError.Simple(FormErrorType.EMPTY_BIRTHDAY))
                } else if (!it.isDateOfBirthMinimumAge()) {
                    result.add(FormError.Simple(FormErrorType.INVALID_BIRTHDAY_MIN_AGE_REQUIREMENT))
                } else if (!it.isBirthYearAfterMinimum()) {
                    result.add(FormError.Simple(FormErrorType.INVALID_BIRTHDAY_MAX_AGE_REQUIREMENT))
                }
                if (it.postalCode.isEmpty()) {
                    result.add(FormError.Simple(FormErrorType.EMPTY_POSTAL_CODE))
                }

                // A null enrollment code skips the empty check and goes straight to
                // isEnrollmentCodeValid.
                if (it.enrollmentCode?.isEmpty() == true) {
                    result.add(FormError.Simple(FormErrorType.EMPTY_ENROLLMENT_CODE))
                } else if (!it.isEnrollmentCodeValid()) {
                    // The error is added only when the caller supplied a message for it. Without
                    // one, an invalid code adds nothing.
                    errorStrings[FormErrorType.INVALID_ENROLLMENT_CODE]?.let { error ->
                        result.add(
                            FormError.Detailed(
                                type = FormErrorType.INVALID_ENROLLMENT_CODE,
                                message = error
                            )
                        )
                    }
                }
            }
        }

        // Validate the postal code pattern separately
        errorStrings[FormErrorType.INVALID_POSTAL_CODE]?.let {
            // The pattern itself is not checked here. The caller signals a bad postal code by
            // supplying a non-blank message, and that message is added even when userInfo is null,
            // unless EMPTY_POSTAL_CODE was already reported.
            if (it.isNotBlank()) {
                // if we haven't already reported a required postal code add this additional test
                if (result.none { error -> error.type == FormErrorType.EMPTY_POSTAL_CODE }) {
                    result.add(
                        FormError.Detailed(
                            type = FormErrorType.INVALID_POSTAL_CODE,
                            message = it
                        )
                    )
                }
            }
        }

        // T & C must be accepted
        if (!termsAndConditions) result.add(FormError.Simple(FormErrorType.NO_TERMS_AND_CONDITIONS))

        // Null skips the check, and only an explicit false adds the error. Secure unlock below
        // follows the same rule.
        dataSharingAccepted?.let {
            if (!it) {
                result.add(FormError.Simple(FormErrorType.DATA_SHARING_NOT_ACCEPTED))
            }
        }

        //Secure Unlock is required
        secureUnlockEnabled?.let {
            if (!it) result.add(FormError.Simple(FormErrorType.SECURE_UNLOCK_IS_REQUIRED))
        }

        // Sort this data according to the index value of FormErrorType
        return result.sortedWith(FormErrorTypeComparator())
    }

    /**
     * The exception is stored on healthPlan as a RestError before delegating, and any options
     * passed in are replaced with null.
     */
    override fun onError(e: Exception, options: ErrorOptions?) {
        healthPlan.error = RestError(e)
        super.onError(e, null)
    }

    /**
     * Builds string-valued analytics parameters and only adds a key when its value is known. For
     * example, insurer id 4, employer id -1, hipaaToggleShown true with a null checked flag, and
     * source "signup" give insuranceID "4", HIPAAToggleShown "true" and HIPAAToggleChecked "null".
     */
    fun buildAnalyticsParams(
        hipaaToggleShown: Boolean? = null,
        hipaaToggletoggleChecked: Boolean? = null,
        eligibilityFormShown: Boolean? = null,
        location: String = "",
        source: String = "",
        isInterstitialScreen: Boolean = false
    ): Map<String, String> {
        val params = mutableMapOf<String, String>()
        if (healthPlan.insuranceInfo.id >= 1) {
            params["insuranceID"] = "${healthPlan.insuranceInfo.id}"
        }

        if (healthPlan.insuranceInfo.employerId >= 1) {
            params["employerID"] = "${healthPlan.insuranceInfo.employerId}"
        }

        if (hipaaToggleShown != null) {
            params["HIPAAToggleShown"] = "$hipaaToggleShown"
            // A null checked flag becomes the text "null" when the toggle was shown, while a
            // hidden toggle always reports "false".
            params["HIPAAToggleChecked"] =
                if (hipaaToggleShown) hipaaToggletoggleChecked.toString() else "false"
        }

        if (eligibilityFormShown != null) {
            params["eligibilityFormDisplayed"] = "$eligibilityFormShown"
            val eligibilityStatus = partnerEligibility.value
            // Eligibility counts as verified only when a stored result exists and its value equals
            // 1.
            val eligibilityVerified = (
                    null != eligibilityStatus
                            && 1 == eligibilityStatus.value
                    )
            params["eligibilityFormEligibilityVerified"] =
                if (eligibilityFormShown) eligibilityVerified.toString() else "false"
        }

        if (location.isNotEmpty()) {
            params["location"] = location
        }

        // A source of "signup" is never reported, and it also suppresses the interstitial count
        // below.
        if (source.isNotEmpty() && source != "signup") {
            params["source"] = source
        }

        if (isInterstitialScreen && source != "signup") {
            params["interstitialDisplayCount"] = "${config.interstitialDisplayCount}"
        }

        return params
    }

    /**
     * Check the status of coaching privileges. If they've changed since the last check
     * notify the host of this new availability.
     */
    private suspend fun checkCoachingStatus() {
        // config is updated before the state is emitted, so the next call compares against the new
        // value and reports CoachingUnchanged.
        val coachingEnabled = repository.isCoachingEnabled()
        if (config.coachingEnabled != coachingEnabled) {
            config.coachingEnabled = coachingEnabled
            uiState.value = Loaded(CoachingChanged)
        } else {
            uiState.value = Loaded(CoachingUnchanged)
        }
    }

    /**
     * If the employer or insurer requires eligibility verification then run
     * It and record the result
     */
    private suspend fun verifyPartnerEligibility() {
        // The coaching check runs first and only when the value is not 1. The eligibility result
        // is stored after it, and PartnerVerified then replaces the coaching state in uiState.
        val eligibilityStatus = repository.verifyPartnerEligibility()
        // check the coaching status only when the partner is not verified as eligible
        if (eligibilityStatus.value != 1) {
            checkCoachingStatus()
        }
        partnerEligibilityState.value = eligibilityStatus
        uiState.value = Loaded(PartnerVerified)
    }

    /**
     * An explicit invite token exists for this enterprise user; verify that it is valid for this employer
     */
    private fun verifyTokenEligibility(token: String) {
        // On success the form lists are replaced and selectedForm decides the route. A null form
        // or a form with skipProvisionScreen (and no eligibility form) provisions and fetches
        // benefit cards. A form with showEligibilityForm provisions and re-runs routing. Any other
        // form emits Loaded(SkipProvision) without provisioning.
        viewModelScope.launch {
            runSafely {
                val resultState = repository.verifyTokenEligibility(token)
                when {
                    resultState.isError -> {
                        healthPlan.error = resultState.error
                        uiState.value = ErrorState(RestError(null))
                    }

                    else -> {
                        healthPlan.forms.apply {
                            employerForms = resultState.forms.employerForms
                            insurerForms = resultState.forms.insurerForms
                        }

                        val selectedEmployerForm = healthPlan.selectedForm
                        if (selectedEmployerForm == null || selectedEmployerForm.skipProvisionScreen || selectedEmployerForm.showEligibilityForm) {
                            provisionEnterpriseAccount(null, null, selectedEmployerForm?.showEligibilityForm == true)
                        } else {
                            uiState.value = Loaded(SkipProvision)
                        }
                    }
                }
            }
        }
    }

    /**
     * Request a list of states and the insurances available in the user's state.
     */
    private fun getStatesAndInsuranceState() {
        // Start of the token-less load chain. It stores the states and the saved insurer choice,
        // then loads insurers for the known state, or goes straight to employer data when the
        // state is empty.
        viewModelScope.launch {
            runSafely {
                val resultState = repository.fetchStatesAndPartnerInfo()
                when {
                    resultState.isError -> {
                        healthPlan.error = resultState.error
                        uiState.value = ErrorState(RestError(null))
                    }
                    else -> {
                        // addAll appends to whatever these lists already hold, whereas the
                        // insurers list is cleared before it is refilled.
                        healthPlan.states.addAll(resultState.states)
                        healthPlan.partnerStates.addAll(resultState.partnerStates)

                        // Only state, id and, for id 1, insuranceName are taken here. The employer
                        // fields are filled later by getEmployerAndEligibility.
                        healthPlan.insuranceInfo.apply {
                            state = resultState.insuranceInfo.state
                            // pick up the user's existing setting.
                            id = resultState.insuranceInfo.id
                            if (id == 1) {
                                insuranceName = resultState.insuranceInfo.insuranceName
                            }
                        }

                        // fall back to the calculated US state when no state is known
                        val insuranceInfoState = resultState.insuranceInfo.state
                        if (insuranceInfoState.isNullOrEmpty()) {
                            // The calculated state is used only when the response has no state,
                            // and it may itself be null.
                            healthPlan.insuranceInfo.state = repository.fetchCalculatedUsState()
                        }

                        // If a state is known then request the insurances available in it
                        val calculatedUsState = healthPlan.insuranceInfo.state
                        // A null state ends the chain here without setting uiState. A non-empty
                        // state passes LoadingState to getListOfInsurances, which tells it to
                        // continue to employer data.
                        if (calculatedUsState != null) {
                            if (calculatedUsState.isNotEmpty()) {
                                getListOfInsurances(
                                    calculatedUsState,
                                    LoadingState
                                )
                            } else {
                                getEmployerAndEligibility()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Request a list of insurance providers for the currently selected state
     */
    private fun getListOfInsurances(
        state: String,
        successState: ProfileViewState
    ) {

        // successState also acts as a flag. LoadingState means initial load, so employer data is
        // requested next and the loading state is kept. Any other value, such as
        // Loaded(SelectSucceeded), is emitted as the final state.
        viewModelScope.launch {
            runSafely {
                val resultState = repository.fetchListOfInsurances(state)
                when {
                    resultState.isError -> {
                        healthPlan.error = resultState.error
                        uiState.value = ErrorState(RestError(null))
                    }
                    else -> {
                        // The list is cleared and refilled, so it only ever holds the insurers of
                        // the last requested state.
                        healthPlan.insurances.clear()
                        healthPlan.insurances.addAll(resultState.insurances)
                        if (successState == LoadingState) {
                            getEmployerAndEligibility()
                        }
                        uiState.value = successState
                    }
                }
            }
        }
    }

    /**
     * Orders errors by the declaration order of FormErrorType. sortedWith is stable, so errors of
     * equal type keep the order in which they were added.
     */
    private class FormErrorTypeComparator : Comparator<FormError> {
        override fun compare(first: FormError, second: FormError) =
            first.type.ordinal.compareTo(second.type.ordinal)
    }
}
