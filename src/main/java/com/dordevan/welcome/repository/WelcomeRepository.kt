/*
 * Talks to the account and data services for the welcome screens: log-in by email or code,
 * sign-up, password reset and sending onboarding answers. On a successful log-in or sign-up it
 * stores the access token in AppPreferences first, then reads further values from the server and
 * copies them into the same preferences. Onboarding answers are turned into a single Updatable by
 * buildUpdatable. That builder always adds profile properties and then exactly one branch for the
 * chosen goal: pregnancy, postpartum or cycle. Each public or internal call returns a plain result
 * object with error flags rather than throwing on an unsuccessful response.
 */
package com.dordevan.welcome.repository

import app.analytics.Analytics
import com.dordevan.welcome.model.OviaPlusIndication
import com.britezo.ovia.application.AppPreferences
import com.britezo.fertility.model.enums.TimeTTC
import com.britezo.ovia.data.model.enums.CycleType
import com.britezo.ovia.data.model.enums.DeliveryType
import com.britezo.ovia.data.model.enums.DueDateMethod
import com.britezo.ovia.data.model.enums.TrackPeriod
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.domain.network.update.Updatable
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.domain.network.update.UpdatableBuilder.Builder
import com.britezo.ovia.model.enums.AppMode
import com.britezo.ovia.model.enums.FertilityGoal
import com.britezo.ovia.network.OviaNetworkUtils
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.utils.AppUtils
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import app.onboarding.form.NewUserData
import app.onboarding.form.CycleLengthOption
import app.onboarding.form.LastPeriodUiModel
import app.onboarding.form.OnboardingFormState
import app.onboarding.form.PageIndexState
import app.onboarding.form.TermsAndConditionsUiModel
import app.onboarding.form.WelcomeFormFields
import text.isNotNullOrEmpty
import text.stripApostrophes

/**
 * restService carries the account calls (log-in, sign-up, reset), oviaRestService reads and writes
 * numbered properties, and config keeps the local copy of what the server accepted.
 */
class WelcomeRepository(
    private val restService: AuthRepository,
    private val oviaRestService: OviaRestService,
    private val config: AppPreferences
) {

    /**
     * Runs after signUp has stored the token. If the property upload fails it returns a generic
     * error and leaves config untouched. Otherwise it reads verification and enterprise status and
     * only then marks onboarding as passed. A status of 0, for example, yields
     * emailVerificationRequired = true.
     */
    private suspend fun sendOnboardingData(formState: OnboardingFormState): SignUpResult {
        val updatable = buildUpdatable(formState)
        val response = oviaRestService.updateDataCoroutineWithResponse(updatable)
        if (!response.isSuccessful) return SignUpResult(genericError = true)

        val emailVerificationStatus = getEmailVerificationStatus()
        val isUserAlreadyEnterprise = isUserAlreadyEnterprise()

        config.run {
            setOnboardingPassed()
            setAppMode(getAppModeFor(formState))
            setUserEmail(formState.emailAddress.value as String)
            setUserFirstName((formState.firstName.value as String).stripApostrophes())
            setEmailVerificationStatus(emailVerificationStatus)
            setUserIsEnt(isUserAlreadyEnterprise)
        }
        return SignUpResult(
            emailVerificationRequired = emailVerificationStatus != 1,
            isUserAlreadyEnterprise = isUserAlreadyEnterprise
        )
    }

    /**
     * Writes only the app mode under key 595, the same key getAppMode reads back after a later
     * log-in.
     */
    private suspend fun sendAppMode(appMode: Int) {
        val property = UpdatableBuilder.Builder()
            .addBasicTimestampProperty(595, appMode)
            .build()

        oviaRestService.updateDataCoroutine(property)
    }

    /**
     * Adds the fields common to every goal. The first name is required, while the last name is
     * added only when non-empty.
     */
    private fun addBasicProfileProperties(builder: Builder, formState: OnboardingFormState) {
        builder.addBasicTimestampProperty(
            69,
            (formState.firstName.value as String).stripApostrophes()
        )
        if ((formState.lastName.value as String?).isNotNullOrEmpty())
            builder.addBasicTimestampProperty(
                70,
                (formState.lastName.value as String).stripApostrophes()
            )
        // The date of birth must be set by this point, because the !! throws on null; it is sent
        // as yyyy-MM-dd.
        builder.addBasicTimestampProperty(
            38,
            (formState.dateOfBirth.value as LocalDate?)!!
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        )
        // Property 326 is set to 1 only for users that AppUtils.isUsUser reports as US users,
        // because isOnboardingNeeded is its negation.
        if (!isOnboardingNeeded()) {
            builder.addBasicTimestampProperty(
                326, 1
            )
        }
        (formState.termsState.value as TermsAndConditionsUiModel?)?.partnerContent?.let {
            builder.addTimestampKeyValueProperty(
                "318", "4",
                if ((formState.termsState.value as TermsAndConditionsUiModel?)?.partnerContent == true) 1 else 2, true
            )
        }
        // Unit settings come from local preferences, not from the form, so they reflect whatever
        // config holds at upload time.
        builder.addBasicTimestampProperty(39, config.imperialTemperatureUnits.value)
        builder.addBasicTimestampProperty(84, config.imperialHeightUnits.value)
        builder.addBasicTimestampProperty(40, config.imperialWeightUnits.value)
        builder.addBasicTimestampProperty(292, config.bloodSugarUnits.value)
        // The goal value is sent for every goal except TRACKING_PREGNANCY, which is expressed
        // through the pregnancy properties and app mode instead.
        if (formState.selections.value != FertilityGoal.TRACKING_PREGNANCY)
            builder.addBasicTimestampProperty(295, (formState.selections.value as FertilityGoal).value)
    }

    /**
     * Shared by the cycle goals and by postpartum users who track periods. TTC goals also send the
     * trying-to-conceive duration.
     */
    private fun addCycleProperties(builder: Builder, formState: OnboardingFormState) {
        if ((formState.selections.value as FertilityGoal).isTtc) {
            builder.addBasicTimestampProperty(
                110, (formState.tryingToConceive.value as TimeTTC).value
            )
        }
        // A missing cycle flow is treated as NO_PERIOD, which still sends property 13 but skips
        // cycle length, period length and period dates.
        val cycleType = formState.cycleFlow.value as CycleType? ?: CycleType.NO_PERIOD

        builder.addBasicTimestampProperty(
            13, cycleType.value
        )
        if (cycleType != CycleType.NO_PERIOD) {
            builder.addBasicTimestampProperty(
                36, (formState.cycleLength.value as CycleLengthOption).length
            )
            builder.addBasicTimestampProperty(
                37, (formState.periodLength.value as PageIndexState).periodLength
            )
            // Each selected date becomes an ISO date key with value 1. Duplicate dates collapse
            // into one key, and an empty selection sends no mapped property.
            val mappedProp = (formState.trackingModes.value as LastPeriodUiModel).selectedDates.map {
                it.format(DateTimeFormatter.ISO_LOCAL_DATE)
            }.associateBy({ it }, { 1 })
            if (mappedProp.isNotEmpty()) {
                builder.addBasicMappedProperty(
                    "10",
                    mappedProp
                )
            }
        }
    }

    /**
     * Sends delivery method, delivery date and property 162 = 1. If the user chose to track
     * periods, the cycle properties follow in the same Updatable.
     */
    private fun addPostpartumProperties(builder: Builder, formState: OnboardingFormState) {
        builder.addBasicTimestampProperty(
            324,
            (formState.deliveryMethod.value as DeliveryType).value
        )
        builder.addBasicTimestampProperty(
            325,
            (formState.deliveryDate.value as LocalDate).format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        )
        builder.addBasicTimestampProperty(
            162, 1
        )
        val timePeriod = formState.trackPeriod.value as TrackPeriod
        builder.addBasicTimestampProperty(
            323, timePeriod.value
        )
        if (timePeriod == TrackPeriod.YES) {
            addCycleProperties(builder, formState)
        }
    }

    /**
     * Sends body measurements and the baby nickname, where an empty nickname after stripping
     * apostrophes becomes "baby". It then derives the dates from the chosen due-date method.
     */
    private fun addPregnancyProperties(builder: Builder, formState: OnboardingFormState) {
        builder.addBasicTimestampProperty(
            86, formState.height.value
        )
        builder.addBasicTimestampProperty(
            85, formState.weight.value
        )
        builder.addBasicTimestampProperty(
            88,
            (formState.babyNickname.value as String).stripApostrophes().ifEmpty { "baby" }
        )
        builder.addBasicTimestampProperty(
            90, 1
        )
        val method = formState.dueDateMethod.value as DueDateMethod
        // Records whether the method is an embryo transfer; the same check below decides whether
        // property 294 is added.
        builder.addBasicTimestampProperty(
            296, method.isEmbryoTransfer()
        )

        // getDueDate returns the raw date the user entered for the chosen method, and
        // method.daysFromLmp offsets it into the due date.
        val lastMenstrualPeriodDate = getDueDate(formState)

        val dueDate = lastMenstrualPeriodDate.plusDays(method.daysFromLmp)
        val conceptionDate = dueDate.plusDays(280)
        builder.addBasicTimestampProperty(
            81, dueDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        )
        builder.addBasicTimestampProperty(
            202, conceptionDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        )
        if (method.isEmbryoTransfer()) {
            val embryoTransfersMap = mutableMapOf<String, String?>()
            // The map key encodes the transfer day: DAY_3 maps to "1", DAY_5 to "2", and any other
            // method reaching this branch to "3". For example, DAY_5 with its transfer date gives
            // {"2": that date}.
            val daysInTransfer = when (method) {
                DueDateMethod.DAY_3_EMBRYO_TRANSFER -> 1
                DueDateMethod.DAY_5_EMBRYO_TRANSFER -> 2
                else -> 3
            }
            val transferDate = lastMenstrualPeriodDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
            embryoTransfersMap[daysInTransfer.toString()] = transferDate

            builder.addTimestampMappedProperty(
                "294", embryoTransfersMap, true
            )
        }
    }

    /**
     * Profile properties are added first, then one branch by goal, so each upload carries both. A
     * goal outside the listed cases adds only the profile part.
     */
    private fun buildUpdatable(formState: OnboardingFormState): Updatable {
        return Builder().run {
            addBasicProfileProperties(this, formState)

            when (formState.selections.value as FertilityGoal) {
                FertilityGoal.TRACKING_PREGNANCY -> {
                    addPregnancyProperties(this, formState)
                }

                FertilityGoal.POSTPARTUM -> {
                    addPostpartumProperties(this, formState)
                }

                FertilityGoal.TRYING_TO_CONCEIVE, FertilityGoal.TRACKING_MY_CYCLE, FertilityGoal.MANAGING_MENOPAUSE -> {
                    addCycleProperties(this, formState)
                }
            }

            build()
        }
    }

    /**
     * Only TRACKING_PREGNANCY selects the pregnancy mode, and every other goal gets the OVIA mode.
     * The same value is used as the sign-up account type.
     */
    private fun getAppModeFor(formState: OnboardingFormState): Int {
        return if (formState.selections.value == FertilityGoal.TRACKING_PREGNANCY) {
            AppMode.PREGNANCY.mode
        } else {
            AppMode.OVIA.mode
        }
    }

    /**
     * Takes the intValue of the first data entry for key 595. It returns null when the body or
     * entry is missing, and callers then keep the stored mode.
     */
    private suspend fun getAppMode(): Int? {
        val response = oviaRestService.getLatestValueCoroutine("595")
        return response.body()?.getOrNull(0)?.data?.getOrNull(0)?.intValue
    }

    /**
     * The user code (property 58, as the settings worker stores it), read after each log-in and
     * sign-up; null when the server has none, which leaves the stored code.
     */
    private suspend fun getUserCode(): String? =
        oviaRestService.getLatestValueCoroutine("58").body()?.getOrNull(0)?.data?.getOrNull(0)?.stringValue

    /**
     * Defaults to 1 both on an unsuccessful response and on a missing value. Because callers treat
     * only values other than 1 as needing verification, a failed read never asks for it.
     */
    private suspend fun getEmailVerificationStatus(): Int {
        val response =
            oviaRestService.getLatestValueCoroutine("313")
        return if (response.isSuccessful) {
            val body = response.body()
            body?.getOrNull(0)?.data?.getOrNull(0)?.intValue ?: 1
        } else 1
    }

    /**
     * Picks the form field that matches the method. The cast throws if that field was never
     * filled.
     */
    private fun getDueDate(formState: OnboardingFormState): LocalDate {
        return when (formState.dueDateMethod.value as DueDateMethod) {
            DueDateMethod.DAY_3_EMBRYO_TRANSFER -> formState.day3TransferDate.value as LocalDate
            DueDateMethod.DAY_5_EMBRYO_TRANSFER -> formState.day5TransferDate.value as LocalDate
            DueDateMethod.LMP_DATE -> formState.lmpDate.value as LocalDate
            DueDateMethod.DUE_DATE_ESTIMATED -> formState.estimatedDueDate.value as LocalDate
            DueDateMethod.DATE_OF_CONCEPTION -> formState.dateOfConception.value as LocalDate
            DueDateMethod.WEEKS_PREGNANT -> formState.weeksPregnant.value as LocalDate
            DueDateMethod.DAY_6_EMBRYO_TRANSFER -> formState.day6TransferDate.value as LocalDate
        }
    }

    /**
     * Logs the failure first, then checks in order: a network security exception, an unauthorized
     * response (generic error), and otherwise the server message shown as an email/password error.
     */
    private fun loginFailure(error: RestError, type: String): LogInResult {
        Analytics.logEventWithProperty("LoginFailure", "type", type)
        return when {
            OviaNetworkUtils.isOviaNetworkSecurityException(error.exception) -> {
                LogInResult(securityError = true)
            }
            error.isUnauthorized -> {
                LogInResult(genericError = true)
            }
            else -> {
                LogInResult(emailPasswordError = error.message)
            }
        }
    }

    /**
     * The token and app launch are recorded before any follow-up read. A null user code leaves the
     * stored one. New users go to handleNewUser; returning users are marked as onboarded and get
     * their stored app mode.
     */
    private suspend fun handleLogInSuccess(
        data: com.britezo.ovia.model.LoginData,
        type: String
    ): LogInResult {
        config.setAccessToken(data.accessToken)
        config.recordAppLaunch()
        getUserCode()?.let(config::setUserCode)
        return if (data.isNewUser) {
            handleNewUser()
        } else {
            Analytics.logEventWithProperty("SuccessfulLogin", "type", type)
            config.setOnboardingPassed()
            getAppMode()?.let { config.setAppMode(it) }
            LogInResult(emailVerificationRequired = isEmailVerificationRequired())
        }
    }

    /**
     * Reads key 1123 and copies entries of the first element by type: 69 to firstName, 70 to
     * lastName, 38 to birthday. These are the same keys addBasicProfileProperties writes. Other
     * types are ignored, and a failed or empty-body response gives a generic error.
     */
    private suspend fun handleNewUser(): LogInResult {
        val response = oviaRestService.getLatestValueCoroutine("1123")
        val body = response.body()
        return if (response.isSuccessful && body != null) {
            val newUserData = NewUserData()
            body.firstOrNull()?.data?.forEach {
                when (it.type) {
                    69 -> {
                        newUserData.firstName = it.stringValue
                    }
                    70 -> {
                        newUserData.lastName = it.stringValue
                    }
                    38 -> {
                        newUserData.birthday = it.stringValue
                    }
                }
            }
            newUserData.isAlreadyEnterprise = isUserAlreadyEnterprise()
            newUserData.isCurrentlyPregnant = isUserCurrentlyPregnant()
            LogInResult(
                emailVerificationRequired = isEmailVerificationRequired(),
                newUserData = newUserData
            )
        } else {
            LogInResult(genericError = true)
        }
    }

    /**
     * True for every user that AppUtils.isUsUser does not report as a US user.
     */
    fun isOnboardingNeeded(): Boolean {
        return !AppUtils.isUsUser(config)
    }

    private suspend fun isEmailVerificationRequired(): Boolean {
        return getEmailVerificationStatus() != 1
    }

    /**
     * All three must hold: a non-empty partner name, a non-empty enrollment date and partner
     * services. A null response or null data counts as not enterprise.
     */
    private suspend fun isUserAlreadyEnterprise(): Boolean {
        val partnerData = oviaRestService.getProductPartnerData()?.data ?: return false
        return partnerData.partnerName.isNotEmpty() && partnerData.enrollmentDate.isNotEmpty() && partnerData.hasPartnerServices
    }

    /**
     * Only an intValue of exactly 1 for key 1203 counts as pregnant; a missing value or failed
     * call gives false.
     */
    private suspend fun isUserCurrentlyPregnant(): Boolean {
        val response =
            oviaRestService.getLatestValueCoroutine("1203")
        return response.body()?.getOrNull(0)?.data?.getOrNull(0)?.intValue == 1
    }

    /**
     * patternField holds the email and lengthField the password, which is passed as a CharArray.
     */
    internal suspend fun logIn(formFields: WelcomeFormFields): LogInResult {
        val email = formFields.patternField.value as String
        val password = (formFields.lengthField.value as String).toCharArray()
        val response = restService.logIn(email, password)
        val body = response.body()
        return if (response.isSuccessful && body != null) {
            config.run {
                setUserEmail(formFields.patternField.value as String)
                // userEmail was just set, so this compares the new email with the cached one and
                // clears the notification only when the account changed.
                if (userEmail != emailCache)
                    clearMyqNotification()
            }
            handleLogInSuccess(body, "email")
        } else {
            val error = RestError.fromUnsuccessfulResponse(response)
            loginFailure(error, "email")
        }
    }

    /**
     * The code is stored as the user code before handleLogInSuccess, whose later read of key 58
     * may replace it.
     */
    internal suspend fun logInByCode(code: String): LogInResult {
        val response = restService.logInWithAuthCode(code)
        val body = response.body()
        return if (response.isSuccessful && body != null) {
            config.setUserCode(code)
            handleLogInSuccess(body, "code")
        } else {
            val error = RestError.fromUnsuccessfulResponse(response)
            loginFailure(error, "code")
        }
    }

    /**
     * Any successful response gives an empty result; the response body is not inspected.
     */
    internal suspend fun resetPassword(email: String): ForgotPasswordResult {
        val response = restService.requestPasswordReset(email)
        return if (response.isSuccessful) {
            ForgotPasswordResult()
        } else {
            ForgotPasswordResult(genericError = true)
        }
    }

    /**
     * Sends the app mode on its own before the full upload, so the mode reaches the server even if
     * the later update fails. Config changes only after a successful update.
     */
    internal suspend fun sendOnboardingDataForExistingUser(formState: OnboardingFormState): SignUpResult {
        val appMode = getAppModeFor(formState)
        sendAppMode(appMode)

        val updatable = buildUpdatable(formState)

        val response = oviaRestService.updateDataCoroutineWithResponse(updatable)
        if (!response.isSuccessful) return SignUpResult(genericError = true)
        config.run {
            setOnboardingPassed()
            setAppMode(appMode)
        }
        // Any exception from the existing-user flag is swallowed, so the result reports success
        // either way.
        return try {
            sendExistingUserFlag()
            SignUpResult()
        } catch (e: Exception) {
            SignUpResult()
        }
    }

    /**
     * Uses the string key form and build(true), unlike the numeric keys elsewhere.
     */
    suspend fun sendExistingUserFlag() {
        val property = UpdatableBuilder.Builder()
            .addBasicTimestampProperty("315", 1).build(true)

        oviaRestService.updateDataCoroutine(property)
    }

    /**
     * The order matters: sign up, store the token, fetch the user code, then upload onboarding
     * data through sendOnboardingData, which needs the stored token's session.
     */
    internal suspend fun signUp(formState: OnboardingFormState): SignUpResult {
        val email = formState.emailAddress.value as String
        val password = (formState.password.value as String).toCharArray()
        val accountType = getAppModeFor(formState)

        val response = restService.signUp(email, password, accountType)

        if (!response.isSuccessful)
            return SignUpResult(
                emailPasswordError = RestError.fromUnsuccessfulResponse(response).message?.replace("Bad Request: ", "")
            )

        config.run {
            setAccessToken(response.body()?.accessToken)
            recordAppLaunch()
        }
        getUserCode()?.let(config::setUserCode)
        return sendOnboardingData(formState)
    }

    /**
     * Returns at once when no invitation answer was given. YES sends true and any other answer
     * sends false.
     */
    internal suspend fun updateEnterpriseIndication(formState: OnboardingFormState) {
        formState.oviaPlusInvitation.value ?: return
        val enterpriseIndicator = formState.oviaPlusInvitation.value == OviaPlusIndication.YES
        val property = Builder().run {
            addBasicTimestampProperty(265, enterpriseIndicator)
            build()
        }
        // The response is not checked, so the HPE flag is reset whether or not the update
        // succeeded.
        oviaRestService.updateDataCoroutineWithResponse(property)
        config.setHpeFormSubmitted(false)
    }

    /**
     * Stores the country code only when it is non-null and non-empty, so a failed lookup keeps the
     * previous value.
     */
    internal suspend fun getCountryCode() {
        val countryCode = oviaRestService.getCountryCode()
        if (countryCode.isNotNullOrEmpty()) {
            config.setUserCountryCode(countryCode)
        }
    }

    fun hasEnterpriseInviteToken(): Boolean {
        return config.enterpriseInviteToken.isNotEmpty()
    }

}
