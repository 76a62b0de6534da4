/*
 * Runs a three-stage health plan enrollment flow. Stage one chooses state, insurance, employment
 * type and employer; stage two collects personal and partner details; stage three shows the
 * compliance toggles. Each stage's form is cached in its stage*State field and pushed to the
 * screen as UiState.Success through mutableState, while one-off content such as finished, failed
 * or help screens goes through mutableProgress. init() starts the flow: it either follows the
 * enterprise invite token path, which may provision the account directly, or loads stage one. The
 * select* methods write to the repository's shared health plan state, which updateUiState and the
 * item builders read back. Analytics calls read resultStatus, exitResult and verificationType, so
 * those fields are set before the matching track call.
 */
package com.dordevan.healthplan.viewmodel

import app.analytics.Analytics
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dordevan.branding.theme.views.NamedValue
import com.dordevan.healthplan.data.model.Insurance
import com.dordevan.healthplan.data.model.PartnerVerifiedEligible
import com.dordevan.healthplan.data.repository.HealthPlanRepository
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.model.InsuranceInfo
import com.britezo.ovia.model.enums.EmploymentType
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.viewmodel.ViewItem
import app.enrollment.EligibilityFormState
import app.enrollment.InsuranceFormMapper
import app.enrollment.InsuranceFormState
import enrollment.PartnerFormState
import enrollment.VerificationData
import text.parseDateWithFormat
import timber.log.Timber
import java.time.format.DateTimeFormatter
import kotlinx.collections.immutable.toPersistentList
import com.dordevan.branding.theme.extensions.formatDate

class HealthPlanViewModel(
    private val repository: HealthPlanRepository,
    private val configuration: AppPreferences,
    arguments: SavedStateHandle,
) : AbstractViewModel() {
    /**
     * Current stage, 1 to 3. stageTwo, stageThree and onBackClicked change it, and tracking, back
     * navigation, PIN sync and finishVerification read it; stageThree sets it only once its
     * coroutine has built the form.
     */
    var stage: Int = 1
    /**
     * True when a token was stored at construction. It is cleared when the token is invalid or an
     * eligibility form must be filled, so a following init() takes the stage-one path.
     */
    private var enterpriseInvite = configuration.enterpriseInviteToken.isNotEmpty()

    /**
     * Defaults to "none" and is sent as landing_page with the stage-one and personal-screen
     * events.
     */
    private var landingPage: String = arguments.get<String>("arg_landing_page") ?: "none"

    /**
     * Analytics-only values: resultStatus feeds the details events, exitResult feeds
     * HPETogglesPage, and verificationType ("sso", "non-sso" or empty) feeds the token-flow
     * events.
     */
    private var resultStatus = ""
    private var exitResult = "exit"
    private var verificationType = ""

    /**
     * The last form built for each stage; the submit and PIN handlers return early while the
     * matching field is still null.
     */
    private var stageOneState: InsuranceDetails? = null
    private var stageTwoState: HealthPlanInfo? = null
    private var stageThreeState: UserVerification? = null


    val isEnterpriseInvite: Boolean
        get() = enterpriseInvite

    /**
     * Each show* method emits a one-off content event through mutableProgress and leaves
     * mutableState as it is.
     */
    fun showInitialState() {
        mutableProgress.value =
            ViewEvent.ShowContentEvent(EnrollmentCodeWhatsThis.INSTANCE)
    }

    fun showEmptyState() {
        mutableProgress.value =
            ViewEvent.ShowContentEvent(HealthPlanWhatsThis.INSTANCE)
    }

    fun showUnavailableState() {
        mutableProgress.value = ViewEvent.ShowContentEvent(PinCodeWhatsThis.INSTANCE)
    }

    /**
     * An empty default; "signup" selects the AS-suffixed event names and omits the source
     * parameter.
     */
    var source: String = arguments.get<String>("arg_source") ?: ""
        private set

    /**
     * Returns true only when the remote coaching flag differs from the stored one, storing the new
     * value first. Stored false and remote true saves true and returns true; if both are true, it
     * returns false.
     */
    private suspend fun checkCoachingStatus(): Boolean {
        val isCoachingStatusActive = repository.isCoachingEnabled()
        return if (configuration.isCoachingStatusActive != isCoachingStatusActive) {
            configuration.setCoachingStatusState(isCoachingStatusActive)
            true
        } else false
    }

    /**
     * Has three outcomes: an invalid token drops the invite flag and restarts; a form that does
     * not skip provisioning routes to the eligibility form (non-sso) or straight to stage three
     * (sso); otherwise the account is provisioned without the provision screen.
     */
    private suspend fun checkTokenEligibility() {
        val token = configuration.enterpriseInviteToken
        val eligibility = repository.verifyTokenEligibility(token!!)
        if (eligibility.isInvalid) {
            enterpriseInvite = false
            // With enterpriseInvite now false, init() runs fetchStageOneInfo instead of coming
            // back here.
            init()
            return
        }
        val form = eligibility.insurerForm
        if (form != null && !form.skipProvisionScreen) {
            if (form.showEligibilityForm) {
                verificationType = "non-sso"
                trackTokenFlowDisplayed()
                enterpriseInvite = false
                configuration.removeEnterpriseInviteToken()
                // The token is removed before restarting, so the user continues on the plain
                // stage-one flow.
                init()
            } else {
                verificationType = "sso"
                trackTokenFlowDisplayed()
                // The first VerificationData argument is true on this path, while onStageTwoSubmit
                // passes false.
                stageThree(
                    configuration.userFirstName,
                    VerificationData(
                        true,
                        form.showHipaaToggle,
                        form.hipaaFormUrl,
                        form.showDataSharingField,
                        form.dataSharingTypeOrDefault,
                        form.isUnlockRequired,
                    ),
                )
            }
            return
        }
        // verificationType is not set on this path, so the event carries whatever value it already
        // holds, which is empty on a first run.
        trackTokenFlowDisplayed()
        provisionEnterpriseAccount(skipProvisionScreen = true)
    }

    /**
     * Loads states and partners, makes sure a state is chosen, then loads that state's insurances
     * and persists the resulting insurance info locally.
     */
    private suspend fun fetchStageOneInfo() {
        repository.fetchStatesAndPartnerInfo()
        val state = repository.getHealthPlanState().insuranceInfo.state
        // A missing state is filled with the server-calculated state, or with the first state key
        // when that comes back empty; an empty stateKeys list makes first() throw
        // NoSuchElementException.
        if (state.isNullOrEmpty()) {
            val initialState = repository.fetchCalculatedUsState()
            repository.getHealthPlanState().insuranceInfo.state =
                initialState.takeIf { it.isNotEmpty() } ?: repository.getHealthPlanState().stateKeys.first()
        }
        val stateName = repository.getHealthPlanState().insuranceInfo.state!!
        repository.fetchListOfInsurances(stateName)
        // This must run after fetchListOfInsurances, because it checks the stored insurance id
        // against the freshly loaded list.
        clearInvalidInsurance()
        val insuranceInfo = repository.getHealthPlanState().insuranceInfo
        configuration.saveInsuranceInfo(insuranceInfo)
    }

    /**
     * Redraws the current stage behind the result, then emits the finished content. A stage of 3
     * with no stageThreeState throws on the !! access.
     */
    private suspend fun finishVerification(eligibility: PartnerVerifiedEligible) {
        val isCoachingEnabled = checkCoachingStatus()
        val welcomeCards = repository.fetchWelcomeCards()
        when (stage) {
            // refreshData keeps its default of true, so personal details are refetched while the
            // cached partner info is reused.
            2 -> stageTwo(_partnerInfo = stageTwoState?.partnerInfo)
            3 -> stageThree(stageThreeState!!.firstName, stageThreeState!!.verificationData)
        }
        mutableProgress.value = ViewEvent.ShowContentEvent(
            EnrollmentFinishedContentType(
                EligibilityState(eligibility, welcomeCards, isCoachingEnabled),
            ),
        )
    }

    /**
     * Maps each loaded insurance to a NamedValue keyed by its title.
     */
    private fun buildInsuranceItems() = (
        repository.getHealthPlanState().insurances.map { NamedValue(it.title, it) }
    ).toPersistentList()

    /**
     * Pairs each name in stateValues with the stateKeys entry at the same index, so values [A, B]
     * with keys [x, y] give A→x and B→y. A stateKeys list shorter than stateValues throws
     * IndexOutOfBoundsException.
     */
    private fun buildEmployerItems() = run {
        val repositoryState = repository.getHealthPlanState()
        (
            repositoryState.stateValues.mapIndexed { index: Int, name: String ->
                NamedValue(name, repositoryState.stateKeys[index])
            }
        ).toPersistentList()
    }

    /**
     * Called on pause. It logs the token-flow details first when an invite is active, then the
     * event for the current stage; any stage other than 2 or 3 logs stage one.
     */
    private fun trackCurrentStage() {
        if (enterpriseInvite) {
            trackTokenFlowDetails()
        }
        when (stage) {
            2 -> trackPersonalScreenDetails()
            3 -> trackTogglesPage()
            else -> trackStageOneDetails()
        }
    }

    /**
     * Like the other stage-one and personal-screen trackers, a "signup" source picks the AS event
     * name and drops "source"; any other source, including an empty one, is added.
     */
    private fun trackStageOneDisplayed() {
        val eventName = if (source == "signup") "HPEScreenOneDisplayedAS" else "HPEScreenOneDisplayed"
        val params = mutableMapOf("landing_page" to landingPage).apply {
            if (source != "signup") {
                put("source", source)
            }
        }
        Analytics.logEventWithParams(eventName, params)
    }

    private fun trackStageOneDetails() {
        val eventName = if (source == "signup") "HPEScreenDetailsAS" else "HPEScreenDetails"
        val params = mutableMapOf("landing_page" to landingPage).apply {
            if (source != "signup") {
                put("source", source)
            }
        }
        Analytics.logEventWithParams(eventName, params)
    }

    /**
     * Reads exitResult, so callers set it before calling, as onBackClicked does.
     */
    private fun trackTogglesPage() {
        Analytics.logEventWithParams(
            "HPETogglesPage",
            mutableMapOf("result" to exitResult)
        )
    }

    private fun trackPersonalScreenDisplayed() {
        val eventName = if (source == "signup") "HPEPersonalScreenDisplayedAS"
        else "HPEPersonalScreenDisplayed"
        val params = mutableMapOf("landing_page" to landingPage).apply {
            if (source != "signup") {
                put("source", source)
            }
        }
        Analytics.logEventWithParams(eventName, params)
    }

    /**
     * Sends whatever resultStatus last held. onPinToggled resets it to empty, and the submit paths
     * set it to success or failure.
     */
    private fun trackPersonalScreenDetails() {
        val eventName = if (source == "signup") "HPEPersonalScreenDetailsAS" else "HPEPersonalScreenDetails"
        val params = mutableMapOf(
            "result" to resultStatus,
            "landing_page" to landingPage,
        ).apply {
            if (source != "signup") {
                put("source", source)
            }
        }
        Analytics.logEventWithParams(eventName, params)
    }

    /**
     * Token-flow events carry only type (and result for details), not landing_page or source.
     */
    private fun trackTokenFlowDisplayed() {
        val eventName = if (source == "signup") "HPETokenFlowDisplayedAS" else "HPETokenFlowDisplayed"
        Analytics.logEventWithParams(eventName, mutableMapOf("type" to verificationType))
    }

    private fun trackTokenFlowDetails() {
        val eventName = if (source == "signup") "HPETokenFlowDetailsAS" else "HPETokenFlowDetails"
        Analytics.logEventWithParams(
            eventName,
            mutableMapOf("type" to verificationType, "result" to resultStatus),
        )
    }

    /**
     * Sends the terms and HIPAA answers with the token, then removes the token whatever the
     * outcome and loads stage-one data before deciding which screen follows.
     */
    private suspend fun provisionEnterpriseAccount(
        terms: Boolean? = null,
        hipaa: Boolean? = null,
        skipProvisionScreen: Boolean = false,
    ) {
        Timber.tag("HealthPlanFragment").d("AppsFlyer | provisionEnterpriseAccount()")
        val token = configuration.enterpriseInviteToken
        val status = repository.updateTermsAndConditions(token, terms, hipaa)
        configuration.removeEnterpriseInviteToken()
        fetchStageOneInfo()
        // Sets the analytics outcome from the same status that picks the next screen below.
        if (status.isSuccess()) {
            resultStatus = "success"
            exitResult = "enrolled"
        } else {
            resultStatus = "failure"
            exitResult = "exit"
        }
        // When the provision screen is skipped, the flow finishes even if the update failed.
        if (skipProvisionScreen) {
            // An eligibility value of 1 is the value onStageThreeSubmit treats as eligible.
            finishVerification(PartnerVerifiedEligible(1, null, null))
            return
        }
        if (status.isSuccess()) {
            finishVerification(PartnerVerifiedEligible(1, null, null))
        } else {
            // The server's error message is only shown when terms were accepted
            val message = if (terms == true) status.getErrorMessage() else null
            mutableState.value = UiState.Success(ClosePage(message))
        }
    }

    /**
     * On success, the flow moves to stage three with the entered first name. On failure, the
     * entered details are sent with a failure event and stage two is redrawn with the same data.
     */
    private suspend fun verifyMember(stageTwoData: HealthPlanInfo) {
        val verificationData = repository.verifyMember()
        if (verificationData.isSuccess) {
            resultStatus = "success"
            trackPersonalScreenDetails()
            stageThree(
                stageTwoData.userInfo.firstNameState.keyValue,
                verificationData,
            )
        } else {
            resultStatus = "failure"
            configuration.setUserIsEnt(false)
            val map = hashMapOf(
                "first_name" to stageTwoData.userInfo.firstNameState.keyValue,
                "last_name" to stageTwoData.userInfo.lastNameState.keyValue,
                "health_plan" to (repository.getHealthPlanState().insuranceInfo.insuranceName
                    ?: ""),
                "employer" to (repository.getHealthPlanState().insuranceInfo.employerName
                    ?: ""),
                "postal_code" to stageTwoData.userInfo.postalCodeState.keyValue,
            )
            // The text from formatDate is parsed as MM/dd/yyyy and rewritten as ISO, so 03/14/1990
            // becomes 1990-03-14.
            map["date_of_birth"] = formatDate(stageTwoData.userInfo.dateOfBirthState.keyValue)
                .parseDateWithFormat("MM/dd/yyyy").format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
            mutableProgress.value =
                ViewEvent.ShowContentEvent(VerificationFailedContentType(map))
            mutableState.value = UiState.Success(StageTwoContentType(stageTwoData))
        }
    }

    /**
     * An active invite always closes the page. Otherwise stage 1 closes, stage 2 returns to stage
     * one rebuilt from the repository, and stage 3 returns to the cached stage-two form.
     */
    fun onBackClicked() {
        if (enterpriseInvite) {
            mutableState.value = UiState.Success(ClosePage())
        } else {
            when (stage) {
                1 -> mutableState.value = UiState.Success(ClosePage())
                2 -> {
                    stage = 1
                    trackPersonalScreenDetails()
                    updateUiState()
                    trackStageOneDisplayed()
                }

                3 -> {
                    // Passing false reuses stageTwoState when it exists, so entered values survive
                    // going back.
                    stageTwo(false)
                    exitResult = "exit"
                    trackTogglesPage()
                }
            }
        }
    }

    /**
     * Re-runs updateExpanded only for a field that is already expanded, so a field flagged by a
     * submit is re-checked as it is edited while other fields stay collapsed.
     */
    fun updateField(
        field: ViewItem<Any?>,
        value: Any,
    ) {
        field.keyValue = value
        if (field.isExpanded) {
            field.updateExpanded()
        }
    }

    /**
     * Like the other select* methods, this writes to the repository first and then rebuilds stage
     * one from it.
     */
    fun selectInsuranceName(insuranceName: String) {
        repository.updateInsuranceName(insuranceName)
        updateUiState()
    }

    fun selectEmployer(
        employerName: String,
        employerId: Int,
    ) {
        repository.setEmployer(employerName, employerId)
        updateUiState()
    }

    /**
     * Switching into EMPLOYED from another type clears the employer (id -1, name null) so one must
     * be picked. Any non-employed type sets employer id 2 with noneString as its name. Staying
     * EMPLOYED keeps the current employer.
     */
    fun selectEmploymentType(
        employmentType: EmploymentType,
        noneString: String,
    ) {
        val prevEmploymentType = repository.getHealthPlanState().insuranceInfo.employmentType
        repository.selectEmploymentType(employmentType)

        if (employmentType == EmploymentType.EMPLOYED && prevEmploymentType != EmploymentType.EMPLOYED) {
            repository.getHealthPlanState().insuranceInfo.employerId = -1
            repository.getHealthPlanState().insuranceInfo.employerName = null
        } else if (employmentType != EmploymentType.EMPLOYED) {
            repository.getHealthPlanState().insuranceInfo.employerId = 2
            repository.getHealthPlanState().insuranceInfo.employerName = noneString
        }
        updateUiState()
    }

    fun selectInsurance(insurance: Insurance) {
        repository.selectInsurance(insurance)
        updateUiState()
    }

    fun onScreenPaused() {
        trackCurrentStage()
    }

    /**
     * Resets resultStatus. On stage three, it aligns the consent toggle with whether a PIN is
     * stored and redraws only when the value changed.
     */
    fun onPinToggled() {
        resultStatus = ""
        if (stage == 3) {
            val data = stageThreeState ?: return
            val hasPin = configuration.pin.isNotEmpty()
            if (hasPin != data.compliance.consentState.keyValue) {
                data.compliance.consentState.keyValue = hasPin
                mutableState.value = UiState.Success(StageThreeContentType(data))
            }
        }
    }

    /**
     * Validates the visible fields first. The casts below throw ClassCastException if a field
     * holds an unexpected type.
     */
    fun onStageOneContinue() {
        val data = stageOneState ?: return
        updateSelectedInsuranceFields(data.insuranceInfo)
        if (!data.insuranceInfo.hasVisibleErrors()) {
            val info = data.insuranceInfo.let {

                InsuranceInfo(
                    it.nameState.keyValue as String,
                    (it.idState.keyValue as Number).toInt(),
                    it.insuranceNameState.keyValue as String,
                    it.employmentTypeState.keyValue as EmploymentType,
                    (it.employerIdState.keyValue as Number).toInt(),
                    it.employerNameState.keyValue,
                )
            }
            // The form values are saved locally, but the server call sends the repository's
            // insuranceInfo, which the select* methods keep up to date.
            configuration.saveInsuranceInfo(info)
            viewModelScope.safeLaunch {
                val status = repository.saveInsuranceInfo(repository.getHealthPlanState().insuranceInfo)
                if (status.isSuccess()) {
                    trackStageOneDetails()
                    stageTwo()
                    trackPersonalScreenDisplayed()
                } else {
                    mutableState.value = UiState.Error(RestError(null))
                }
            }
        }
    }

    /**
     * Proceeds only when compliance.hasAnyTrue() is false after validation.
     */
    fun onStageThreeSubmit() {
        val data = stageThreeState ?: return
        applyStageThreeValidation(data)
        if (!data.compliance.hasAnyTrue()) {
            viewModelScope.safeLaunch {
                if (isEnterpriseInvite) {
                    // On the invite path, privacy settings are sent only after provisioning, and
                    // only when the HIPAA toggle was shown.
                    provisionEnterpriseAccount(
                        data.compliance.enrolledState.keyValue as Boolean?,
                        data.compliance.flagState.keyValue,
                    )
                    if (data.verificationData.showHipaaToggle == true) {
                        repository.updatePrivacySettings(data.compliance)
                    }
                } else {
                    val status = repository.updatePrivacySettings(data.compliance)
                    if (status.isSuccess()) {
                        val eligibility = repository.verifyPartnerEligibility()
                        // Remains true on the ineligible branch; only the eligible branch asks
                        // checkCoachingStatus.
                        var isCoachingEnabled = true
                        val welcomeCards = if (eligibility.value != 1) {
                            configuration.setUserIsEnt(false)
                            resultStatus = "failure"
                            emptyList()
                        } else {
                            configuration.setUserIsEnt(true)
                            resultStatus = "success"
                            isCoachingEnabled = checkCoachingStatus()
                            repository.fetchWelcomeCards()
                        }
                        mutableProgress.value = ViewEvent.ShowContentEvent(
                            EnrollmentFinishedContentType(
                                EligibilityState(
                                    eligibility,
                                    welcomeCards,
                                    isCoachingEnabled
                                ),
                            ),
                        )
                        // Set to "enrolled" for both eligible and ineligible results once privacy
                        // settings were saved.
                        exitResult = "enrolled"
                    } else {
                        mutableState.value = UiState.Error(RestError(null))
                    }
                }
            }
        }
    }

    /**
     * Personal details are always sent first. An invite then goes straight to stage three, an
     * unverified partner saves privacy settings and shows a not-eligible result, and a verified
     * partner adds no second step.
     */
    fun onStageTwoSubmit() {
        val data = stageTwoState ?: return
        applyStageTwoValidation(data)
        if (!data.userInfo.hasAnyError() && !data.complianceInfo.hasAnyTrue()) {
            viewModelScope.safeLaunch {
                val firstStepIsSuccess = repository.updatePersonalDetails(data.userInfo)
                val secondStepIsSuccess = when {
                    isEnterpriseInvite -> {
                        val form = repository.getHealthPlanState().insurerForm
                        stageThree(
                            data.userInfo.firstNameState.keyValue,
                            VerificationData(
                                false,
                                form?.showHipaaToggle,
                                form?.hipaaFormUrl,
                                form?.showDataSharingField,
                                form?.dataSharingTypeOrDefault ?: -1,
                                form?.isUnlockRequired,
                            ),
                        )
                        // Leaves the coroutine, so verifyMember is not called for invites.
                        return@safeLaunch
                    }

                    !data.partnerInfo.isPartnerVerified() -> {
                        val status = repository.updatePrivacySettings(data.complianceInfo)
                        configuration.setUserIsEnt(false)
                        resultStatus = "not eligible"
                        mutableProgress.value = ViewEvent.ShowContentEvent(
                            EnrollmentFinishedContentType(
                                EligibilityState(
                                    PartnerVerifiedEligible(333, null, null),
                                    emptyList(),
                                    true,
                                ),
                            ),
                        )
                        // The when yields this status, and the check below still runs, so
                        // verifyMember can follow the not-eligible event.
                        status
                    }

                    else -> null
                }
                // A null second step counts as passed, because null?.isSuccess() != false is true;
                // only an explicit failure blocks verifyMember.
                if (firstStepIsSuccess.isSuccess() && secondStepIsSuccess?.isSuccess() != false) {
                    verifyMember(data)
                } else {
                    mutableState.value = UiState.Error(RestError(null))
                }
            }
        }
    }

    /**
     * Selects the state right away, then reloads that state's insurances and redraws stage one in
     * a coroutine.
     */
    fun onStateChanged(state: String) {
        repository.selectState(state)
        viewModelScope.safeLaunch {
            // The returned list is discarded. The call is made for its update of
            // repository.getHealthPlanState().insurances, which clearInvalidInsurance then reads.
            repository.fetchListOfInsurances(repository.getHealthPlanState().insuranceInfo.state!!).insurances
            clearInvalidInsurance()
            updateUiState()
        }
    }

    /**
     * Rebuilds stage one entirely from the repository state, emits it, and caches it for
     * onStageOneContinue.
     */
    fun updateUiState() {
        val employerItems = buildEmployerItems()
        val data = InsuranceDetails(
            InsuranceFormMapper.mapToFormState(
                repository.getHealthPlanState().insuranceInfo,
                employerItems,
            ),
            buildInsuranceItems(),
        )
        mutableState.value = UiState.Success(StageOneContentType(data))
        stageOneState = data
    }

    /**
     * Returns false until stage three has been built.
     */
    fun isVerified(): Boolean = stageThreeState?.verificationData?.isSuccess ?: false

    fun init() {
        viewModelScope.safeLaunch {
            if (isEnterpriseInvite) {
                checkTokenEligibility()
            } else {
                fetchStageOneInfo()
                updateUiState()
                trackStageOneDisplayed()
            }
        }
    }

    /**
     * The HIPAA toggle sets sharingType to -1. The consent toggle starts on only when unlock is
     * required and a PIN is stored.
     */
    fun stageThree(
        name: String,
        verificationData: VerificationData,
    ) {
        val sharingType = if (verificationData.showHipaaToggle == true) -1 else null
        val pinValue = verificationData.unlockRequired == true && configuration.pin.isNotEmpty()

        viewModelScope.safeLaunch(onStart = null) {
            // With no HIPAA toggle and no data-sharing field, a local form is built and its second
            // value is the negation of showDataSharingField, with null staying null. Otherwise the
            // form is fetched and its consent is overwritten with pinValue.
            val compliance = if (sharingType == null && verificationData.showDataSharingField != true) {
                EligibilityFormState(
                    false,
                    verificationData.showDataSharingField?.not(),
                    null,
                    pinValue,
                )
            } else {
                repository.fetchComplianceData().apply {
                    consentState.keyValue = pinValue
                }
            }

            val data = UserVerification(name, compliance, verificationData)
            stageThreeState = data
            stage = 3
            mutableState.value = UiState.Success(StageThreeContentType(data))
        }
    }

    /**
     * Stage is set to 2 at once. The cache is reused only when refreshData is false and a cache
     * exists; otherwise partner info (unless passed in) and personal details are loaded and a
     * fresh compliance form is created.
     */
    fun stageTwo(refreshData: Boolean = true, _partnerInfo: PartnerFormState? = null) {
        stage = 2
        if (!refreshData && stageTwoState != null) {
            mutableState.value = UiState.Success(StageTwoContentType(stageTwoState!!))
        } else {
            viewModelScope.safeLaunch {
                val partnerInfo = _partnerInfo ?: repository.lookUpPartnerInfo()
                val personalDetails = repository.fetchPersonalDetails()
                val data = HealthPlanInfo(
                    personalDetails,
                    partnerInfo,
                    EligibilityFormState(false),
                )
                mutableState.value = UiState.Success(StageTwoContentType(data))
                stageTwoState = data
            }
        }
    }

    /**
     * Does nothing without a state. A selected id missing from the loaded list resets the
     * selection to id -1 with an empty name. A found id other than 1 takes its name from the list,
     * and a found id 1 keeps its current name.
     */
    private fun clearInvalidInsurance() {
        with(repository.getHealthPlanState()) {
            val data = insuranceInfo.state
            if (data.isNullOrEmpty()) {
                return
            }
            val insurance = insurances.find { it.id == insuranceInfo.id }
            when {
                insurance == null -> {
                    insuranceInfo.apply {
                        id = -1
                        insuranceName = ""
                    }
                }

                insuranceInfo.id != 1 -> {
                    insuranceInfo.apply {
                        insuranceName = insurance.title
                    }
                }
            }
        }
    }

    /**
     * Runs updateExpanded on every field, then keeps only the expanded ones as items; the caller
     * then reads hasVisibleErrors.
     */
    private fun updateSelectedInsuranceFields(insuranceInfo: InsuranceFormState) {
        insuranceInfo.allFields().forEach(ViewItem<*>::updateExpanded)
        insuranceInfo.items = insuranceInfo.allFields()
            .filter(ViewItem<*>::isExpanded)
    }

    /**
     * The HIPAA field is checked only when its toggle is shown, and consent only when unlock is
     * required (logging no_pin if it expands); enrolledState is always checked.
     */
    private fun applyStageThreeValidation(stageThreeData: UserVerification) {
        val compliance = stageThreeData.compliance
        val verificationData = stageThreeData.verificationData
        if (verificationData.showHipaaToggle == true) {
            compliance.integerState.updateExpanded()
        }
        if (verificationData.unlockRequired == true) {
            compliance.consentState.updateExpanded()
            if (compliance.consentState.isExpanded) {
                Analytics.logEventWithProperty(
                    "HPETogglesPage",
                    "result",
                    "no_pin",
                )
            }
        }
        compliance.enrolledState.updateExpanded()
        compliance.items = compliance.allStates()
            .filter(ViewItem<*>::isExpanded)
    }

    /**
     * The four personal fields are always checked, and extraIdState only when partner sharing is
     * required. The compliance enrolled field is checked only for an unverified partner, and items
     * are replaced only if it expands.
     */
    private fun applyStageTwoValidation(stageTwoData: HealthPlanInfo) {
        val userInfo = stageTwoData.userInfo
        val partnerInfo = stageTwoData.partnerInfo
        val complianceState = stageTwoData.complianceInfo
        userInfo.apply {
            firstNameState.updateExpanded()
            lastNameState.updateExpanded()
            dateOfBirthState.updateExpanded()
            postalCodeState.updateExpanded()
            if (partnerInfo.isPartnerSharingRequired()) {
                extraIdState.updateExpanded()
            }
            items = allStates()
                .filter(ViewItem<*>::isExpanded)
        }
        if (!partnerInfo.isPartnerVerified()) {
            complianceState.apply {
                enrolledState.updateExpanded()
                if (complianceState.enrolledState.isExpanded) {
                    items = listOf(complianceState.enrolledState)
                }
            }
        }
    }
}
