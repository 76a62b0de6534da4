/*
 * Drives a multi-step sign-up questionnaire: the current step lives in a state flow, and each
 * forward move pushes the old step onto a back stack before choosing the next step from the
 * answers stored in the shared form. The branch taken at the goal step decides which of the
 * pregnancy, postpartum or period sequences follows. Each sequence ends in the final questions,
 * which lead to terms, account creation or the OviaPlus step depending on whether the data was
 * prefilled. Leaving the flow is signalled by emitting an exit route rather than by changing step.
 * The Next and Back button states are derived from the current step combined with the base UI
 * state.
 */
package com.dordevan.welcome.viewmodel

import app.analytics.Analytics
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dordevan.welcome.model.OviaPlusIndication
import com.dordevan.welcome.navigation.ExitRoute
import com.dordevan.welcome.navigation.RegistrationFlow
import com.dordevan.welcome.repository.SignUpResult
import com.dordevan.welcome.repository.WelcomeRepository
import com.britezo.ovia.data.model.enums.CycleType
import com.britezo.ovia.data.model.enums.DueDateMethod
import com.britezo.ovia.data.model.enums.TrackPeriod
import com.britezo.ovia.model.enums.FertilityGoal
import com.britezo.ovia.utils.CrashReporter
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.DefaultViewModelState
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.viewmodel.ViewItem
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.onboarding.form.OnboardingFormState
import app.onboarding.form.LastPeriodUiModel
import app.onboarding.form.TermsAndConditionsUiModel
import resources.R
import app.welcome.routes.RegistrationRoute
import app.validation.DateOfBirthValidator

/**
 * Moves through the registration steps where the user's details are collected and signs the user
 * up at the end.
 */
class RegistrationViewModel(
    private val repository: WelcomeRepository,
    savedStateHandle: SavedStateHandle,
) : AbstractViewModel(UiState.Success(DefaultViewModelState.DEFAULT_INSTANCE)) {

    /**
     * Set only by prefillFormData when saved navigation data exists; it changes which steps follow
     * the final questions and Terms, and whether Back is offered on Goal and OviaPlus.
     */
    private var isPrefilled = false
    /**
     * Comes from the prefilled data or from the sign-up result, and sends an existing account
     * straight to the existing-user submission or to the timeline instead of the OviaPlus form.
     */
    private var hasExistingAccount = false

    /**
     * Holds every answer; the step logic reads keyValue from it to branch, and each step's checked
     * flow drives nextEnabled.
     */
    val form = OnboardingFormState()

    /**
     * Starts on FirstName, but prefillFormData may move it to Goal during init, before any
     * collector reads it.
     */
    private val _stepState = MutableStateFlow<RegistrationRoute>(RegistrationRoute.FirstName)
    val stepState = _stepState.asStateFlow()
    /**
     * The back stack for goBackOneStep: goNext pushes the step being left, even when that step
     * then exits the flow instead of changing route.
     */
    private val previousSteps = ArrayDeque<RegistrationRoute>()

    // True when the last step change moved forward, false after going back a step.
    private val _isNavigatingForward = MutableStateFlow(true)
    val isNavigatingForwardState = _isNavigatingForward.asStateFlow()

    /**
     * With the default replay of 0 and no buffer, an exit emitted while nothing collects exitFlow
     * is not kept for later collectors.
     */
    private val _exitRoutes = MutableSharedFlow<ExitRoute>()
    val exitFlow = _exitRoutes.asSharedFlow()

    /**
     * Replaced by the sign-up result's emailVerificationRequired flag; it decides whether
     * CreateAccount leads to email verification.
     */
    private var isNewUser = true
    /**
     * This field must be declared above the init block, because prefillFormData reads it during
     * init.
     */
    private var savedPrefillData = RegistrationFlow.from(savedStateHandle).newUserData

    val nextEnabled: StateFlow<Boolean>
    val backEnabled: StateFlow<Boolean>

    init {
        // Runs first so that isPrefilled and the starting step are settled before the button flows
        // below capture them.
        prefillFormData()
        // flatMapLatest switches to the checked flow of the field that belongs to the current
        // step; steps with no field listed, such as CreateAccount, are always treated as true.
        val isRegistrationIncomplete = combine(
            stepState.flatMapLatest { step ->
                when (step) {
                    RegistrationRoute.FirstName -> form.firstName.checked
                    RegistrationRoute.LastName -> form.lastName.checked
                    RegistrationRoute.DateOfBirth -> form.dateOfBirth.checked
                    RegistrationRoute.Goal -> form.selections.checked
                    RegistrationRoute.TryingToConceive -> form.tryingToConceive.checked
                    RegistrationRoute.PeriodTracking -> form.cycleFlow.checked
                    RegistrationRoute.PeriodLength -> form.periodLength.checked
                    RegistrationRoute.CycleLength -> form.cycleLength.checked
                    RegistrationRoute.LastPeriod -> form.trackingModes.checked
                    RegistrationRoute.PostpartumDeliveryDate -> form.deliveryDate.checked
                    RegistrationRoute.PostpartumDeliveryMethod -> form.deliveryMethod.checked
                    RegistrationRoute.PostpartumPeriodTracking -> form.trackPeriod.checked
                    RegistrationRoute.PregnancyDueDateMethod -> form.dueDateMethod.checked
                    RegistrationRoute.PregnancyHeight -> form.height.checked
                    RegistrationRoute.PregnancyWeight -> form.weight.checked
                    RegistrationRoute.PregnancyBabyNickname -> form.babyNickname.checked
                    RegistrationRoute.LMPDate -> form.lmpDate.checked
                    RegistrationRoute.EstimatedDueDate -> form.estimatedDueDate.checked
                    RegistrationRoute.DateOfConception -> form.dateOfConception.checked
                    RegistrationRoute.EmbryoTransferDay3Date -> form.day3TransferDate.checked
                    RegistrationRoute.EmbryoTransferDay5Date -> form.day5TransferDate.checked
                    RegistrationRoute.EmbryoTransferDay6Date -> form.day6TransferDate.checked
                    RegistrationRoute.WeeksPregnant -> form.weeksPregnant.checked
                    RegistrationRoute.TermsAndConditions -> form.termsState.checked
                    RegistrationRoute.OviaPlus -> form.oviaPlusInvitation.checked
                    else -> flowOf(true)
                }
            },
            uiState,
        ) { isIncomplete, progress ->
            isIncomplete && progress != UiState.Empty
        }
        // Next is enabled only when the current step's checked flow is true and the UI state is
        // not UiState.Empty; the value is false until the first combined value arrives.
        nextEnabled = isRegistrationIncomplete.stateIn(viewModelScope, SharingStarted.Eagerly, false)
        backEnabled =
            combine(
                stepState.flatMapLatest { step ->
                    when (step) {
                        // On Goal, Back is disabled for prefilled users, who start on that step
                        // with an empty back stack.
                        RegistrationRoute.Goal -> flowOf(isPrefilled().not())
                        // On OviaPlus the rule is reversed, so only prefilled users can go back
                        // from it. isPrefilled() is read once each time the step changes, through
                        // flowOf.
                        RegistrationRoute.OviaPlus -> flowOf(isPrefilled())
                        else -> flowOf(true)
                    }
                },
                uiState,
            ) { isIncomplete, progress ->
                isIncomplete && progress != UiState.Empty
            }
                .stateIn(viewModelScope, SharingStarted.Eagerly, false)
    }

    fun isPrefilled() = isPrefilled

    /**
     * Leaves everything untouched when there is no saved data. Otherwise it copies the name and
     * birthday into the form and skips the name and birth date steps if they are usable.
     */
    fun prefillFormData() {
        val info = savedPrefillData ?: return
        isPrefilled = true
        hasExistingAccount = info.isAlreadyEnterprise ?: false
        form.firstName.keyValue = info.firstName.orEmpty()
        form.lastName.keyValue = info.lastName.orEmpty()
        // An unparseable birthday, for example "not-a-date", is swallowed by runCatching and
        // becomes null, which forces a start at FirstName.
        form.dateOfBirth.keyValue = info.birthday?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
        // The last name is not required here: a non-blank first name plus a parsed birth date is
        // enough to start at Goal.
        val hasRequiredFields = (form.firstName.keyValue as String).isNotBlank() &&
            form.dateOfBirth.keyValue != null
        _stepState.value = if (hasRequiredFields) {
            RegistrationRoute.Goal
        } else {
            RegistrationRoute.FirstName
        }
    }

    /**
     * Callers must pass through here for every forward move, so that the direction flag and the
     * back stack stay in step with the route.
     */
    private fun goNext() {
        _isNavigatingForward.value = true
        previousSteps.addLast(_stepState.value)
        // Goal is matched before the step families so that the goal answer picks the branch. The
        // family checks use the route's subtype, and any other route falls through to the linear
        // default sequence.
        when (_stepState.value) {
            RegistrationRoute.Goal -> goalStep()
            is RegistrationRoute.PregnancyStep -> pregnancyNextStep()
            is RegistrationRoute.PostpartumStep -> postpartumNextStep()
            is RegistrationRoute.PeriodStep -> periodNextStep()
            else -> defaultNextStep()
        }
    }

    /**
     * Period branch: TryingToConceive → PeriodTracking → PeriodLength → CycleLength → LastPeriod →
     * final questions, with an early exit when the user reports no period.
     */
    private fun periodNextStep() {
        _stepState.value = when (_stepState.value) {
            RegistrationRoute.TryingToConceive -> RegistrationRoute.PeriodTracking
            RegistrationRoute.PeriodTracking -> {
                // NO_PERIOD skips the length and last-period questions and returns before
                // _stepState is assigned, because goToFinalQuestions sets the step itself.
                if (form.cycleFlow.keyValue == CycleType.NO_PERIOD) {
                    goToFinalQuestions()
                    return
                }
                RegistrationRoute.PeriodLength
            }
            RegistrationRoute.PeriodLength -> RegistrationRoute.CycleLength
            RegistrationRoute.CycleLength -> RegistrationRoute.LastPeriod
            RegistrationRoute.LastPeriod -> {
                goToFinalQuestions()
                return
            }
            else -> RegistrationRoute.LastPeriod
        }
    }

    /**
     * Maps the chosen due-date method to its date-entry step; the cast expects a DueDateMethod to
     * be stored and throws otherwise.
     */
    private fun dueDateStep(): RegistrationRoute {
        val method = form.dueDateMethod.keyValue as DueDateMethod
        return when (method) {
            DueDateMethod.LMP_DATE -> RegistrationRoute.LMPDate
            DueDateMethod.DUE_DATE_ESTIMATED -> RegistrationRoute.EstimatedDueDate
            DueDateMethod.DATE_OF_CONCEPTION -> RegistrationRoute.DateOfConception
            DueDateMethod.WEEKS_PREGNANT -> RegistrationRoute.WeeksPregnant
            DueDateMethod.DAY_3_EMBRYO_TRANSFER -> RegistrationRoute.EmbryoTransferDay3Date
            DueDateMethod.DAY_5_EMBRYO_TRANSFER -> RegistrationRoute.EmbryoTransferDay5Date
            DueDateMethod.DAY_6_EMBRYO_TRANSFER -> RegistrationRoute.EmbryoTransferDay6Date
        }
    }

    /**
     * TRACKING_PREGNANCY leads to PregnancyHeight, TRYING_TO_CONCEIVE to TryingToConceive, and
     * cycle tracking or menopause to PeriodTracking. Every other value, including POSTPARTUM or no
     * answer, falls to the postpartum branch.
     */
    private fun goalStep() {
        _stepState.value = when (form.selections.keyValue) {
            FertilityGoal.TRACKING_PREGNANCY -> RegistrationRoute.PregnancyHeight
            FertilityGoal.TRYING_TO_CONCEIVE -> RegistrationRoute.TryingToConceive
            FertilityGoal.TRACKING_MY_CYCLE,
            FertilityGoal.MANAGING_MENOPAUSE,
            -> RegistrationRoute.PeriodTracking
            else -> RegistrationRoute.PostpartumDeliveryDate
        }
    }

    /**
     * Handles the shared steps. FirstName → LastName → DateOfBirth → Goal is linear; from Terms
     * onward, the route depends on prefill and on sign-up results.
     */
    private fun defaultNextStep() {
        _stepState.value = when (_stepState.value) {
            RegistrationRoute.FirstName -> RegistrationRoute.LastName
            RegistrationRoute.LastName -> RegistrationRoute.DateOfBirth
            RegistrationRoute.DateOfBirth -> RegistrationRoute.Goal
            // Prefilled users have no account to create, so Terms leads them to OviaPlus.
            RegistrationRoute.TermsAndConditions -> if (isPrefilled) {
                RegistrationRoute.OviaPlus
            } else {
                RegistrationRoute.CreateAccount
            }
            RegistrationRoute.CreateAccount -> {
                // isNewUser was just set by createAccount from emailVerificationRequired. When it
                // is true, the user leaves for email verification, which is told where to go
                // afterwards.
                if (isNewUser) {
                    // An invite token wins; if there is none, users who need no onboarding and
                    // have no existing account get the OviaPlus screen, and everyone else goes to
                    // the timeline.
                    val next = when {
                        repository.hasEnterpriseInviteToken() -> ExitRoute.OviaPlusForm
                        !repository.isOnboardingNeeded() && !hasExistingAccount -> ExitRoute.RegistrationOviaPlusScreen
                        else -> ExitRoute.Timeline(2)
                    }
                    exitTo(
                        ExitRoute.EmailVerification(
                            form.emailAddress.keyValue as String,
                            next,
                        ),
                    )
                    return
                }
                // No verification is needed: onboarding or an existing account leads to the
                // timeline, and otherwise the user stays in the flow at OviaPlus.
                if (repository.isOnboardingNeeded() || hasExistingAccount) {
                    exitTo(ExitRoute.Timeline(2))
                    return
                }
                RegistrationRoute.OviaPlus
            }
            RegistrationRoute.OviaPlus -> {
                // Any answer other than NO, including NOT_SURE or no answer, opens the OviaPlus
                // form.
                if (form.oviaPlusInvitation.keyValue != OviaPlusIndication.NO) {
                    exitTo(ExitRoute.OviaPlusForm)
                } else {
                    exitTo(ExitRoute.Timeline(2))
                }
                return
            }
            else -> return
        }
    }

    /**
     * Postpartum branch: delivery date → method → period tracking. Only an explicit YES continues
     * into PeriodTracking, which then follows the period branch.
     */
    private fun postpartumNextStep() {
        _stepState.value = when (_stepState.value) {
            RegistrationRoute.PostpartumDeliveryDate -> RegistrationRoute.PostpartumDeliveryMethod
            RegistrationRoute.PostpartumDeliveryMethod -> RegistrationRoute.PostpartumPeriodTracking
            RegistrationRoute.PostpartumPeriodTracking -> {
                if (form.trackPeriod.keyValue != TrackPeriod.YES) {
                    goToFinalQuestions()
                    return
                }
                RegistrationRoute.PeriodTracking
            }
            else -> {
                goToFinalQuestions()
                return
            }
        }
    }

    /**
     * Pregnancy branch: height → weight → nickname → due-date method → one date step chosen by
     * dueDateStep, after which every date step ends in the final questions.
     */
    private fun pregnancyNextStep() {
        _stepState.value = when (_stepState.value) {
            RegistrationRoute.PregnancyHeight -> RegistrationRoute.PregnancyWeight
            RegistrationRoute.PregnancyWeight -> RegistrationRoute.PregnancyBabyNickname
            RegistrationRoute.PregnancyBabyNickname -> RegistrationRoute.PregnancyDueDateMethod
            RegistrationRoute.PregnancyDueDateMethod -> dueDateStep()
            RegistrationRoute.EstimatedDueDate,
            RegistrationRoute.DateOfConception,
            RegistrationRoute.WeeksPregnant,
            RegistrationRoute.EmbryoTransferDay3Date,
            RegistrationRoute.EmbryoTransferDay5Date,
            RegistrationRoute.EmbryoTransferDay6Date,
            RegistrationRoute.LMPDate,
            -> {
                goToFinalQuestions()
                return
            }
            else -> RegistrationRoute.TermsAndConditions
        }
    }

    /**
     * Pops the stack instead of recomputing the route, so going back returns to exactly the step
     * that was left, whatever branch led there. It does nothing when the stack is empty.
     */
    fun goBackOneStep() {
        if (previousSteps.isNotEmpty()) {
            _isNavigatingForward.value = false
            _stepState.value = previousSteps.removeLast()
        }
    }

    /**
     * Navigates to the OviaPlus step.
     */
    fun showOviaPlusStep() {
        // Sets the route directly, without touching the back stack or the direction flag.
        _stepState.value = RegistrationRoute.OviaPlus
    }

    fun onFieldUpdated(wrapper: ViewItem<Any?>, value: Any?) {
        // Strings are trimmed before storing, so "  Ana " is saved as "Ana"; other values are
        // stored unchanged.
        wrapper.keyValue = (value as? String)?.trim() ?: value
        wrapper.updateExpanded()
        // The birth date is left out because its error state is set only on Next, by
        // DateOfBirthValidator. For other fields an expanded error collapses once the value
        // matches.
        if ((stepState.value != RegistrationRoute.DateOfBirth) && wrapper.isExpanded) {
            wrapper.isExpanded = wrapper.matches().not()
        }
    }

    fun onNextClicked() {
        // Logging runs before the step changes, so it reports the step whose answer is being
        // submitted.
        logStepSubmitted()

        when (stepState.value) {
            RegistrationRoute.DateOfBirth -> {
                // The birth date is validated again on Next; a failure shows the error and stays
                // on the step instead of advancing.
                val matches = DateOfBirthValidator().checkDate(form.dateOfBirth.keyValue as LocalDate?)
                form.dateOfBirth.isExpanded = !matches
                if (matches) goNext()
            }
            // These two steps involve network calls, which call goNext themselves when they
            // succeed.
            RegistrationRoute.CreateAccount -> createAccount()
            RegistrationRoute.OviaPlus -> enterpriseIndication()
            else -> goNext()
        }
    }

    /**
     * Emits one analytics event for some steps, describing what was answered. Most text steps only
     * report whether anything was entered.
     */
    private fun logStepSubmitted() {
        when (stepState.value) {
            RegistrationRoute.LastName -> Analytics.logEventWithProperty(
                "LNSubmitted",
                "selection",
                if ((form.lastName.keyValue as String).isEmpty()) "not entered" else "entered",
            )
            RegistrationRoute.DateOfBirth -> {
                if (DateOfBirthValidator().checkDate(form.dateOfBirth.keyValue as LocalDate?)) {
                    Analytics.logEvent("DOBSuccess")
                } else {
                    Analytics.logEvent("DOBFailure")
                }
            }
            RegistrationRoute.Goal -> Analytics.logEventWithParams(
                "WYGCompleted",
                mapOf(
                    "source" to "Onboarding",
                    "type" to when (form.selections.keyValue) {
                        FertilityGoal.TRACKING_PREGNANCY -> "PMT"
                        FertilityGoal.TRYING_TO_CONCEIVE -> "X@"
                        FertilityGoal.TRACKING_MY_CYCLE -> "@trk"
                        FertilityGoal.MANAGING_MENOPAUSE -> "AOT"
                        FertilityGoal.POSTPARTUM -> "PP"
                        else -> ""
                    },
                ),
            )
            RegistrationRoute.LastPeriod -> Analytics.logEventWithProperty(
                "SDLPSubmitted",
                "selection",
                if ((form.trackingModes.keyValue as LastPeriodUiModel).let { it.selectedDates.isEmpty() && !it.isUnknownChecked }) "not entered" else "entered",
            )
            RegistrationRoute.OviaPlus -> Analytics.logEventWithProperty(
                "OBSubmitted",
                "selection",
                when (form.oviaPlusInvitation.keyValue) {
                    OviaPlusIndication.YES -> "yes"
                    OviaPlusIndication.NO -> "no"
                    OviaPlusIndication.NOT_SURE -> "not sure"
                    else -> null
                },
            )
            RegistrationRoute.PregnancyBabyNickname -> Analytics.logEventWithProperty(
                "BNSubmitted",
                "selection",
                if ((form.babyNickname.keyValue as String).isEmpty()) "not entered" else "entered",
            )
            // Nothing is logged when the terms model is missing or isComplete() returns null.
            RegistrationRoute.TermsAndConditions -> (form.termsState.keyValue as TermsAndConditionsUiModel?)?.isComplete()?.let {
                Analytics.logEventWithProperty(
                    "LODConsentSavedAccountCreation",
                    "selection",
                    when (it) {
                        true -> "opted in"
                        false -> "opted out"
                    },
                )
            }
            else -> Unit
        }
    }

    fun exitTo(exitRoute: ExitRoute) {
        // Emitting inside a coroutine lets the non-suspending navigation code signal an exit; emit
        // may suspend until collectors take the route.
        viewModelScope.launch { _exitRoutes.emit(exitRoute) }
    }

    /**
     * Submits the OviaPlus indication, then moves to the next step or, for a prefilled user,
     * sends the onboarding data of the existing account.
     */
    private fun enterpriseIndication() {
        viewModelScope.safeLaunch(
            onError = { _, _ -> mutableProgress.value = ViewEvent.ErrorEvent },
            cleanup = ::startLoading,
        ) {
            // The indication is saved before any navigation, so a failure here reports an error
            // event and the user stays on the step.
            repository.updateEnterpriseIndication(form)

            if (!isPrefilled()) {
                // For new users goNext reaches the OviaPlus branch of defaultNextStep, which exits
                // to the form or the timeline.
                goNext()
            } else {
                createAccountForExistingUser()
            }
        }
    }

    /**
     * Used at the end of the flow for prefilled users; a failed result keeps the user in place and
     * reports an error event.
     */
    private suspend fun createAccountForExistingUser() {
        val result = repository.sendOnboardingDataForExistingUser(form)
        if (result.hasError) {
            mutableProgress.value = ViewEvent.ErrorEvent
        } else if (form.oviaPlusInvitation.keyValue != OviaPlusIndication.NO && !hasExistingAccount) {
            exitTo(ExitRoute.OviaPlusForm)
        } else {
            exitTo(ExitRoute.Timeline(2))
        }
    }

    /**
     * Common end of every branch, with three outcomes: Terms for users who are not prefilled, an
     * immediate submission for prefilled existing accounts, and otherwise the OviaPlus step.
     */
    private fun goToFinalQuestions() {
        if (isPrefilled.not()) {
            // The terms model is built once, so going back and returning keeps the user's earlier
            // choices.
            if (form.termsState.keyValue == null) {
                form.termsState.keyValue = TermsAndConditionsUiModel(
                    repository.hasEnterpriseInviteToken(),
                    repository.isOnboardingNeeded(),
                )
            }
            _stepState.value = RegistrationRoute.TermsAndConditions
            return
        }
        if (hasExistingAccount) {
            viewModelScope.safeLaunch(
                onError = { _, _ -> mutableProgress.value = ViewEvent.ErrorEvent },
                cleanup = ::startLoading,
            ) {
                createAccountForExistingUser()
            }
            return
        }
        _stepState.value = RegistrationRoute.OviaPlus
    }

    /**
     * Validates email and password locally before calling signUp; errors thrown inside the launch
     * are turned into a generic sign-up failure.
     */
    private fun createAccount() {
        viewModelScope.safeLaunch(
            onError = { e, _ ->
                handleSignUpResult(SignUpResult(genericError = true), e)
            },
            cleanup = ::startLoading,
        ) {
            // Each invalid field shows its own error, and the launch returns without any network
            // call.
            if (!form.emailAddress.matches() || !form.password.matches()) {
                form.emailAddress.isExpanded = !form.emailAddress.matches()
                form.password.isExpanded = !form.password.matches()
                return@safeLaunch
            }
            form.emailAddress.isExpanded = false
            form.password.isExpanded = false

            val signUpResult = repository.signUp(form)
            if (signUpResult.hasError) {
                handleSignUpResult(signUpResult)
            } else {
                // Both flags must be set before goNext, because the CreateAccount branch of
                // defaultNextStep reads them to choose the exit.
                isNewUser = signUpResult.emailVerificationRequired
                setHasExistingAccount(signUpResult.isUserAlreadyEnterprise)
                goNext()
                Analytics.logEventWithProperty(
                    "SignUpCompleted",
                    "Registration_Method",
                    "email",
                )
            }
        }
    }

    /**
     * Marks both fields as errors. A generic failure puts a shared message resource on them, while
     * a specific one clears the message with -1 and exposes the error through the UI state.
     */
    private fun handleSignUpResult(signUpResult: SignUpResult, exception: Exception? = null) {
        form.emailAddress.isExpanded = true
        form.password.isExpanded = true
        val errorMessage = if (signUpResult.genericError) {
            form.emailAddress.positionValue = R.string.sign_up_failed
            form.password.positionValue = R.string.sign_up_failed
            "Sign up failed"
        } else {
            form.emailAddress.positionValue = -1
            form.password.positionValue = -1
            mutableState.value =
                UiState.Error(
                    errorType = SignupError(signUpResult.emailPasswordError),
                )
            signUpResult.emailPasswordError
        }
        // The logged cause is a fixed text for generic failures and the server's email or password
        // error otherwise.
        Analytics.logEventWithProperty(
            "SignUpFailure",
            "cause",
            errorMessage,
        )
        // Only the exception path from createAccount passes an exception, so failures reported in
        // the result alone are not sent to CrashReporter.
        exception?.let {
            CrashReporter.report(it)
        }
    }

    /**
     * Public, so the value can also be set from outside; it controls the existing-account routes
     * in defaultNextStep, goToFinalQuestions and createAccountForExistingUser.
     */
    fun setHasExistingAccount(exists: Boolean) {
        hasExistingAccount = exists
    }
}
