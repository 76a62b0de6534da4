/*
 * Runs a three-stage health plan enrollment form. Stage one takes state, insurance and employment,
 * stage two takes personal details and optional consent, and stage three takes sharing, PIN and
 * consent toggles. Each stage builds a form state from repository data, caches it in a field and
 * publishes it through uiStateFlow as a Loaded view state, while dialogs go through eventFlow.
 * Selection callbacks change repository.healthPlanData() in place and then call
 * refreshInsuranceState to rebuild the stage-one form from it. The stage counter is shared by back
 * navigation, submits and analytics.
 */
package com.dordevan.healthplan.viewmodel

import app.analytics.Analytics
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dordevan.branding.theme.views.OptionItem
import com.dordevan.healthplan.data.model.Insurance
import com.dordevan.healthplan.data.model.PartnerVerifiedEligible
import com.dordevan.healthplan.data.model.ui.ComplianceDataUi
import com.dordevan.healthplan.data.model.ui.InsuranceInfoUiModel
import com.dordevan.healthplan.data.model.ui.VerificationDataUi
import com.dordevan.healthplan.data.model.ui.createInsuranceInfoUiModel
import com.dordevan.healthplan.data.repository.BaseHealthPlanRepository
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.domain.model.PropertiesStatus
import com.britezo.ovia.model.InsuranceInfo
import com.britezo.ovia.model.enums.EmploymentType
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.ComposeFlags
import com.britezo.ovia.viewmodel.DialogViewState
import com.britezo.ovia.viewmodel.ProfileViewState
import config.DeletionConfig
import kotlinx.coroutines.launch
import lists.toOptionList
import util.DateUtils
import java.time.format.DateTimeFormatter

/**
 * The arguments handle supplies only the source and landing page, and both are used only as
 * analytics parameters.
 */
class NewHealthPlanViewModel(
    private val repository: BaseHealthPlanRepository,
    private val configuration: DeletionConfig,
    arguments: SavedStateHandle
) : AbstractViewModel() {
    /**
     * A missing "arg_source" becomes an empty string, which is not "signup", so events use the
     * names without the AS suffix and send an empty source.
     */
    private var source: String = arguments.get<String>("arg_source") ?: ""
    /**
     * Defaults to "none" when absent, and is sent as landing_page on every screen event except the
     * toggles page.
     */
    private var landingPage: String = arguments.get<String>("arg_landing_page") ?: "none"
    /**
     * Starts at 1. setStage can store any value, and trackCurrentScreen reports any value other
     * than 2 or 3 as stage one, while onBack does nothing for values outside 1 to 3.
     */
    private var stage: Int = 1
    /**
     * Stays null until stageTwo has loaded a form, and onStageTwoSubmit does nothing while it is
     * null.
     */
    private var userInfoFormState: UserInfoFormState? = null
    /**
     * Stays null until refreshInsuranceState first runs, and onInsuranceSubmit does nothing while
     * it is null.
     */
    private var insuranceFormState: InsuranceFormState? = null
    private var complianceFormState: ComplianceFormState? = null
    /**
     * Sent as "result" with the personal details event. Submits set it to "success" or "failure",
     * and onPinChanged clears it.
     */
    private var personalResult: String = ""
    /**
     * Sent with the toggles page event. It is "exit" at start and after leaving stage three, and
     * becomes "enrolled" after a successful compliance save.
     */
    private var toggleResult: String = "exit"

    /**
     * Rebuilds the stage-one form from whatever healthPlanData holds now, so every callback that
     * changes that data calls this to show the change. The state is published before it is cached.
     */
    private fun refreshInsuranceState() {
        val employerOptions = buildEmployerOptions()
        val insuranceUiModel = createInsuranceInfoUiModel(
            repository.healthPlanData().insuranceInfo(),
            employerOptions
        )
        val state = InsuranceFormState(
            insuranceUiModel,
            buildInsuranceOptions()
        )
        uiStateFlow.value = ProfileViewState.Loaded(InsuranceStage(state))
        insuranceFormState = state
    }

    private fun stageThree(name: String, verificationData: VerificationDataUi) {
        // Only its nullness matters here: it is non-null exactly when verification requires
        // sharing.
        val sharingType = if (verificationData.sharingRequired() == true) -1 else null
        // The PIN field starts checked only if a PIN is required and the configuration already
        // holds a non-empty pin. For example, pinRequired true with an empty pin gives false.
        val pinValue = verificationData.pinRequired() == true && configuration.pin.isNotEmpty()
        viewModelScope.launch {
            runSuspendAction() {
                // Without sharing or prior consent the compliance form is built locally
                val complianceData = if (sharingType == null && verificationData.consentGiven() != true) {
                    // The second argument is the negated consent flag, so false becomes true and
                    // null stays null.
                    ComplianceDataUi(false, verificationData.consentGiven()?.not(), null, pinValue)
                } else {
                    // Otherwise the form comes from the repository, and its PIN field is
                    // overwritten with the value computed above.
                    val loadedData = repository.fetchComplianceData()
                    loadedData.pinField().updateValue(pinValue)
                    loadedData
                }
                val state = ComplianceFormState(name, complianceData, verificationData)
                complianceFormState = state
                // The stage advances only after the form is cached, so onPinChanged and
                // onStageThreeSubmit find a form once they see stage 3.
                stage = 3
                uiStateFlow.value = ProfileViewState.Loaded(ComplianceStage(state))
            }
        }
    }

    /**
     * Each option is labelled with the insurance title and carries the whole Insurance object as
     * its value.
     */
    private fun buildInsuranceOptions() =
        repository.healthPlanData().insurances().map { option ->
            OptionItem(option.title, option)
        }.toOptionList()

    /**
     * Pairs names with codes by index, so stateCodes must be at least as long as stateNames or the
     * lookup throws.
     */
    private fun buildEmployerOptions() =
        repository.healthPlanData().let { healthPlanData ->
            healthPlanData.stateNames().mapIndexed { index, stateName ->
                OptionItem(stateName, healthPlanData.stateCodes()[index])
            }.toOptionList()
        }

    /**
     * With refresh true, the default, or with no cached form, it saves the current insurance info
     * and then fetches settings and user info to build a fresh form. With refresh false it reuses
     * the cached form, so edits made on stage two survive a return from stage three. The stage is
     * set to 2 before any loading starts.
     */
    private fun stageTwo(refresh: Boolean = true) {
        stage = 2
        if (refresh || userInfoFormState == null) {
            uiStateFlow.value = ProfileViewState.LoadingState
            viewModelScope.launch {
                runSuspendAction() {
                    val saveResult = repository.saveInsuranceInfo(repository.healthPlanData().insuranceInfo())
                    // A failed save shows a generic error and returns before anything is fetched,
                    // so userInfoFormState keeps its previous value.
                    if (!saveResult.isSuccess) {
                        uiStateFlow.value = ProfileViewState.ErrorState(RestError(null))
                        return@runSuspendAction
                    }
                    val settings = repository.fetchVerificationSettings()
                    val model = repository.fetchUserInfo()
                    val data = UserInfoFormState(
                        model,
                        settings,
                        ComplianceDataUi(false),
                    )
                    uiStateFlow.value = ProfileViewState.Loaded(UserInfoStage(data))
                    userInfoFormState = data
                }
            }
        } else {
            val state = userInfoFormState!!
            uiStateFlow.value = ProfileViewState.Loaded(UserInfoStage(state))
        }
    }

    /**
     * Checks whether the selected insurance id appears in the current state's insurance list, and
     * returns early when no state is set. If the id is not found, it sets the id to -1 and blanks
     * the name. If it is found and the id is not 1, it replaces the name with the option's title.
     */
    private fun resetInsuranceIfUnknown() {
        val healthPlanUiModel = repository.healthPlanData()
        val info = healthPlanUiModel.insuranceInfo()
        val state = info.state
        if (state.isNullOrEmpty()) return
        val option = healthPlanUiModel.insurances().firstOrNull { it.id == info.id }
        if (option == null) {
            healthPlanUiModel.insuranceInfo().id = -1
            healthPlanUiModel.insuranceInfo().insuranceName = ""
        } else if (info.id != 1) {
            healthPlanUiModel.insuranceInfo().insuranceName = option.title
        }
    }

    /**
     * Every field is validated first, then the error list is replaced with the messages of the
     * fields still in error. hasErrors() on the model reflects this list.
     */
    private fun collectInsuranceSelections(uiModel: InsuranceInfoUiModel) {
        uiModel.fields().forEach {
            it.validate()
        }
        uiModel.updateErrors(uiModel.fields().filter { it.hasError() }.map { it.errorMessage() }.toMutableList())
    }

    /**
     * Sharing and PIN are validated only when verification requires them, and consent is always
     * validated. The error list is then rebuilt from every field in complianceData.fields().
     */
    private fun collectComplianceSelections(state: ComplianceFormState) {
        val verifyState = state.verificationData()
        val complianceData = state.complianceData()
        if (verifyState.sharingRequired() == true) {
            complianceData.sharingField().validate()
        }
        if (verifyState.pinRequired() == true) {
            complianceData.pinField().validate()
            if (complianceData.pinField().hasError()) {
                // A missing PIN is logged as soon as validation fails, separately from the toggles
                // page event sent by trackTogglesPage.
                Analytics.logEventWithProperty("HPETogglesPage", "result", "no_pin")
            }
        }
        complianceData.consentField().validate()
        val checkboxes = complianceData.fields()
        complianceData.updateErrors(checkboxes.filter { it.hasError() }.map { it.errorMessage() })
    }

    /**
     * Name, date of birth and postal code are always validated, and member id only when the
     * settings require it. Consent is checked only when compliance is not skipped, and the
     * compliance error list is written only when consent fails.
     */
    private fun collectUserInfoSelections(state: UserInfoFormState) {
        val uiModel = state.uiModel()
        val verifyState = state.settings()
        val complianceData = state.complianceData()
        uiModel.firstNameField().validate()
        uiModel.lastNameField().validate()
        uiModel.dateOfBirthField().validate()
        uiModel.postalCodeField().validate()
        if (verifyState.requiresMemberId()) {
            uiModel.memberIdField().validate()
        }
        uiModel.updateErrors(uiModel.fields().filter { it.hasError() }.map { it.errorMessage() })
        if (!verifyState.skipCompliance()) {
            complianceData.consentField().validate()
            if (complianceData.consentField().hasError()) {
                complianceData.updateErrors(listOf(complianceData.consentField().errorMessage()))
            }
        }
    }

    /**
     * When the member is verified, it moves to stage three and passes the entered first name on.
     * Otherwise it marks the partner as unverified, shows VerificationFailedDialog with the
     * entered details and republishes the same stage-two form.
     */
    private suspend fun verifyMember(state: UserInfoFormState) {
        val result = repository.fetchVerificationData()
        if (result.isVerified()) {
            stageThree(
                name = state.uiModel().firstNameField().currentValue(),
                verificationData = result
            )
        } else {
            configuration.setPartnerVerified(false)
            val employerName = repository.healthPlanData().insuranceInfo().employerName
            val data =
                hashMapOf(
                    Pair(
                        "first_name",
                        state.uiModel().firstNameField().currentValue()
                    ), Pair(
                        "last_name",
                        state.uiModel().lastNameField().currentValue()
                    ), Pair(
                        "health_plan",
                        repository.healthPlanData().insuranceInfo().insuranceName ?: ""
                    ),
                    Pair(
                        "employer",
                        employerName.orEmpty()
                    ),
                    Pair(
                        "postal_code",
                        state.uiModel().postalCodeField().currentValue()
                    ),
                )
            // The date of birth is entered as MM/dd/yyyy and sent as yyyy-MM-dd. For example,
            // 03/07/1990 becomes 1990-03-07.
            data["date_of_birth"] = DateUtils.parseDate(
                state.uiModel().dateOfBirthField().currentValue(),
                "MM/dd/yyyy"
            ).format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
            eventFlow.value =
                DialogViewState.DialogShowing(VerificationFailedDialog(data))
            // Replaces the loading state that onStageTwoSubmit published, so the user stays on the
            // filled stage-two form.
            uiStateFlow.value =
                ProfileViewState.Loaded(UserInfoStage(state))
        }
    }

    /**
     * A signup source adds the AS suffix and leaves out the source parameter. Any other source,
     * for example "settings", sends HPEScreenOneDisplayed with both landing_page and source.
     */
    private fun trackScreenOneDisplayed() {
        val isSignup = source == "signup"
        val event = if (isSignup) "HPEScreenOneDisplayedAS" else "HPEScreenOneDisplayed"
        val params = mutableMapOf<String, Any>(Pair("landing_page", landingPage))
        if (isSignup.not()) {
            params["source"] = source
        }
        Analytics.logEventWithParams(event, params)
    }

    private fun trackScreenDetails() {
        val isSignup = source == "signup"
        val event = if (isSignup) "HPEScreenDetailsAS" else "HPEScreenDetails"
        val params = mutableMapOf<String, Any>(Pair("landing_page", landingPage))
        if (isSignup.not()) {
            params["source"] = source
        }
        Analytics.logEventWithParams(event, params)
    }

    /**
     * Sends only toggleResult, with no source or landing page.
     */
    private fun trackTogglesPage() {
        Analytics.logEventWithParams(
            "HPETogglesPage", mutableMapOf(
                Pair(
                    "result",
                    toggleResult
                )
            )
        )
    }

    private fun trackPersonalScreenDisplayed() {
        val isSignup = source == "signup"
        val event =
            if (isSignup) "HPEPersonalScreenDisplayedAS" else "HPEPersonalScreenDisplayed"
        val params = mutableMapOf<String, Any>(Pair("landing_page", landingPage))
        if (isSignup.not()) {
            params["source"] = source
        }
        Analytics.logEventWithParams(event, params)
    }

    /**
     * Also sends personalResult, which is empty if onPinChanged ran after the last submit.
     */
    private fun trackPersonalScreenDetails() {
        val isSignup = source == "signup"
        val event =
            if (isSignup) "HPEPersonalScreenDetailsAS" else "HPEPersonalScreenDetails"
        val params = mutableMapOf<String, Any>(
            Pair("result", personalResult),
            Pair("landing_page", landingPage)
        )
        if (isSignup.not()) {
            params["source"] = source
        }
        Analytics.logEventWithParams(event, params)
    }

    /**
     * Stage 2 maps to personal details and stage 3 to the toggles page. Anything else, including
     * values stored by setStage, counts as screen one.
     */
    private fun trackCurrentScreen() {
        when (stage) {
            2 -> trackPersonalScreenDetails()
            3 -> trackTogglesPage()
            else -> trackScreenDetails()
        }
    }

    /**
     * On stage 1 it publishes HealthPlanFormState and leaves the stage unchanged. On stage 2 it
     * returns to stage one, logging personal details before screen one displayed. On stage 3 it
     * restores stage two without reloading and logs an exit.
     */
    fun onBack() {
        when (stage) {
            1 -> {
                uiStateFlow.value =
                    ProfileViewState.Loaded(HealthPlanFormState)
            }

            2 -> {
                stage = 1
                trackPersonalScreenDetails()
                refreshInsuranceState()
                trackScreenOneDisplayed()
            }

            3 -> {
                // Reuses the cached stage-two form, or reloads it if none is cached. stageTwo sets
                // the stage back to 2.
                stageTwo(false)
                toggleResult = "exit"
                trackTogglesPage()
            }
        }
    }

    fun showLoader() {
        eventFlow.value = DialogViewState.DialogShowing(LoaderDialog)
    }

    fun showEmptyState() {
        eventFlow.value = DialogViewState.DialogShowing(EmptyStateDialog)
    }

    fun showErrorState() {
        eventFlow.value = DialogViewState.DialogShowing(ErrorStateDialog)
    }

    fun onScreenShown() {
        trackCurrentScreen()
    }

    fun getStage() = stage

    /**
     * Changes only the counter; it publishes no new view state.
     */
    fun setStage(value: Int) {
        stage = value
    }

    /**
     * Loads saved insurance info and fills a missing state with the repository default or else the
     * first state code. It then loads that state's data, drops an insurance the state does not
     * offer and publishes stage one. The tracking call below runs right after the launch, before
     * loading finishes.
     */
    fun init() {
        uiStateFlow.value = ProfileViewState.LoadingState
        viewModelScope.launch {
            runSuspendAction() {
                repository.loadInsuranceInfo()
                if (repository.healthPlanData().insuranceInfo().state.isNullOrEmpty()) {
                    var defaultState = repository.fetchDefaultState()
                    if (defaultState.isEmpty()) {
                        // stateCodes must not be empty here, because first() throws on an empty
                        // list.
                        defaultState = repository.healthPlanData().stateCodes().first()
                    }
                    repository.healthPlanData().insuranceInfo().state = defaultState
                }
                repository.loadStateData(
                    repository.healthPlanData().insuranceInfo().state!!
                )
                resetInsuranceIfUnknown()
                refreshInsuranceState()
            }
        }
        if (stage != 2) {
            trackScreenOneDisplayed()
        }
    }

    /**
     * Updates the state, then reloads that state's data and rechecks the selected insurance
     * against the new list. The state is read back with !!, so updateState must leave it non-null.
     */
    fun onStateChanged(state: String) {
        repository.updateState(state)
        uiStateFlow.value = ProfileViewState.LoadingState
        viewModelScope.launch {
            runSuspendAction() {
                repository.loadStateData(
                    repository.healthPlanData().insuranceInfo().state!!
                ).insurances()
                resetInsuranceIfUnknown()
                refreshInsuranceState()
            }
        }
    }

    /**
     * Revalidates only a field that already shows an error, so errors clear as the user corrects
     * them, but new errors appear only on submit.
     */
    fun <T : Any> onFieldChanged(field: ComposeFlags<T>, value: T) {
        field.updateValue(value)
        if (field.hasError())
            field.validate()
    }

    fun onInsuranceNameChanged(insuranceName: String) {
        repository.updateInsuranceName(insuranceName)
        refreshInsuranceState()
    }

    /**
     * Clears personalResult on every call. On stage three it syncs the PIN field with whether the
     * configuration holds a pin, and republishes only when the two differ.
     */
    fun onPinChanged() {
        personalResult = ""
        if (stage == 3) {
            complianceFormState?.also { state ->
                val isPinAvailable: Boolean = configuration.pin.isNotEmpty()
                if (isPinAvailable != state.complianceData().pinField().currentValue()) {
                    state.complianceData().pinField().updateValue(isPinAvailable)
                    uiStateFlow.value =
                        ProfileViewState.Loaded(ComplianceStage(state))
                }
            }
        }
    }

    fun onInsuranceSelected(insurance: Insurance) {
        repository.updateInsurance(insurance)
        refreshInsuranceState()
    }

    fun onEmployerSelected(employerName: String, employerId: Int) {
        repository.updateEmployer(employerName, employerId)
        refreshInsuranceState()
    }

    /**
     * Switching to EMPLOYED from another type clears the employer to -1 and null, while staying
     * EMPLOYED keeps the current employer. Every other type sets employer id 2 and the name to
     * noneString.
     */
    fun onEmploymentTypeSelected(employmentType: EmploymentType, noneString: String) {
        val previousType = repository.healthPlanData().insuranceInfo().employmentType
        repository.updateEmploymentType(employmentType)
        when (employmentType) {
            EmploymentType.EMPLOYED -> if (previousType != EmploymentType.EMPLOYED) {
                repository.healthPlanData().insuranceInfo().employerId = -1
                repository.healthPlanData().insuranceInfo().employerName = null
            }

            else -> {
                repository.healthPlanData().insuranceInfo().employerId = 2
                repository.healthPlanData().insuranceInfo().employerName = noneString
            }
        }
        refreshInsuranceState()
    }

    /**
     * Does nothing until the stage-one form is cached. A valid form is stored in configuration,
     * and toInt() throws if an id field is not numeric. The details event is logged before
     * stageTwo changes the stage, then the personal screen event follows.
     */
    fun onInsuranceSubmit() {
        val state = insuranceFormState
        state?.also { healthPlanFormState ->
            collectInsuranceSelections(healthPlanFormState.uiModel())
            if (!healthPlanFormState.uiModel().hasErrors()) {
                configuration.setInsuranceInfo(
                    InsuranceInfo(
                        healthPlanFormState.uiModel().stateField().currentValue(),
                        healthPlanFormState.uiModel().insuranceIdField().currentValue().toInt(),
                        healthPlanFormState.uiModel().insuranceNameField().currentValue(),
                        healthPlanFormState.uiModel().employmentTypeField().currentValue(),
                        healthPlanFormState.uiModel().employerIdField().currentValue().toInt(),
                        healthPlanFormState.uiModel().employerNameField().currentValue(),
                    )
                )
                trackScreenDetails()
                stageTwo()
                trackPersonalScreenDisplayed()
            }
        }
    }

    /**
     * A failed compliance save shows an error. A successful one fetches partner eligibility, and
     * only a value of 1 marks the partner verified, checks coaching and loads enrolled works. The
     * dialog is shown and toggleResult becomes "enrolled" in both branches.
     */
    fun onStageThreeSubmit() {
        complianceFormState?.also { form ->
            collectComplianceSelections(form)
            if (form.complianceData().hasErrors().not()) {
                uiStateFlow.value = ProfileViewState.LoadingState
                viewModelScope.launch {
                    runSuspendAction() {
                        val propertiesResult =
                            repository.saveComplianceData(form.complianceData())
                        if (propertiesResult.isSuccess.not()) {
                            uiStateFlow.value = ProfileViewState.ErrorState(RestError(null))
                        } else {
                            val verificationResult = repository.fetchPartnerVerifiedEligible()
                            // Stays true when verification fails; only the verified branch asks
                            // checkCoachingStatus.
                            var isEnrollment = true
                            val enrolledWorks = if (verificationResult.value != 1) {
                                configuration.setPartnerVerified(false)
                                personalResult = "failure"
                                emptyList()
                            } else {
                                configuration.setPartnerVerified(true)
                                personalResult = "success"
                                isEnrollment = checkCoachingStatus()
                                repository.fetchEnrolledWorks()
                            }
                            eventFlow.value =
                                DialogViewState.DialogShowing(
                                    PartnerInfoDialog(
                                        PartnerInfoState(
                                            verificationResult,
                                            enrolledWorks,
                                            isEnrollment
                                        )
                                    )
                                )
                            toggleResult = "enrolled"
                        }
                    }
                }
            }
        }
    }

    /**
     * Saves user info and, unless compliance is skipped, also saves compliance data. In that case
     * it marks the partner unverified, sets personalResult to failure and shows a partner dialog
     * with fixed eligibility before verifyMember runs.
     */
    fun onStageTwoSubmit() {
        val state = userInfoFormState ?: return
        collectUserInfoSelections(state)
        if (!state.uiModel().hasErrors() && !state.complianceData().hasErrors()) {
            uiStateFlow.value = ProfileViewState.LoadingState
            viewModelScope.launch {
                runSuspendAction() {
                    val addressResult = repository.saveUserInfo(state.uiModel())
                    var propertiesResult: PropertiesStatus? = null
                    if (!state.settings().skipCompliance()) {
                        propertiesResult =
                            repository.saveComplianceData(state.complianceData())
                        configuration.setPartnerVerified(false)
                        personalResult = "failure"
                        eventFlow.value =
                            DialogViewState.DialogShowing(
                                PartnerInfoDialog(
                                    PartnerInfoState(
                                        PartnerVerifiedEligible(333, null, null),
                                        emptyList(),
                                        true
                                    )
                                )
                            )
                    }
                    // A null result means compliance was skipped, and it counts as success. For
                    // example, a successful address save with compliance skipped goes straight to
                    // verifyMember.
                    if (addressResult.isSuccess && (propertiesResult == null || propertiesResult.isSuccess)) {
                        verifyMember(state)
                    } else {
                        uiStateFlow.value = ProfileViewState.ErrorState(RestError(null))
                    }
                }
            }
        }
    }

    /**
     * Returns true only when the repository's value differs from the configuration's, and then
     * stores the new value. For example, config false and repository true stores true and returns
     * true, while both true returns false.
     */
    private suspend fun checkCoachingStatus(): Boolean {
        val result = repository.isCoachingEnabled()
        val state = configuration.isCoachingEnabled()
        if (state != result) {
            configuration.setCoachingEnabled(result)
            return true
        }
        return false
    }
}
