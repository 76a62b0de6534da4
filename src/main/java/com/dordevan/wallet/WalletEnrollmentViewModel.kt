/*
 * Drives a wallet enrollment form: it loads the form from the repository when created, builds a
 * FormState from funds, user details and state options, and exposes loading, content, error and
 * dialog states through two StateFlows. The mutable formState is replaced by each successful load
 * and read by validation, submission and analytics. submit validates, posts new or existing user
 * data, prefetches an SSO URL into submitResult and shows a result dialog. emitNavigation relies
 * on that stored URL, so it needs a finished submit. Every analytics event carries the source
 * argument and whether the user already exists.
 */
package com.dordevan.wallet

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.analytics.Analytics
import com.dordevan.branding.theme.views.StateOption
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.utils.StringHelper
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.DialogState
import com.britezo.ovia.viewmodel.ScreenState
import datetime.DateUtils
import enrollment.FormState
import enrollment.FundSelection
import enrollment.ValidationState
import java.time.format.DateTimeFormatter
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import userforms.UserDetailsForm

@StabilityInferred(parameters = 0)
class WalletEnrollmentViewModel(
    private val repository: WalletRepository,
    args: SavedStateHandle
) : AbstractViewModel() {

    /**
     * Until a load succeeds this is a default FormState, so analytics calls made earlier read
     * default values.
     */
    var formState: FormState = FormState()

    val screenState = MutableStateFlow<ScreenState>(ScreenState.Loading)

    val dialogState = MutableStateFlow<DialogState>(DialogState.Hidden)

    /**
     * Set only once validation passes in submit, and never reset, so it stops the dismissal event
     * from firing for the rest of this view model's life.
     */
    private var submitAttempted = false
    /**
     * Holds the SSO URL fetched after a submit without a general error, and stays null until then.
     */
    private var submitResult: String? = null
    /**
     * Falls back to "ovia_plus" when the navigation argument is absent.
     */
    private val source = args.get<String>("arg_source") ?: "ovia_plus"

    init {
        initialize()
    }

    fun initialize() {
        screenState.value = ScreenState.Loading
        // A thrown exception becomes an Error screen that wraps it, which is separate from a
        // restError the response returns.
        viewModelScope.safeLaunch(onStart = null, onError = { e, _ -> screenState.value = ScreenState.Error(RestError(e)) }) {
            val response = repository.getEnrollmentForm()
            // A reported error wins. Otherwise funds and userDetails are taken as non-null, and a
            // null there throws into onError.
            if (response.restError != null) {
                screenState.value = ScreenState.Error(response.restError!!)
            } else {
                val funds = response.funds!!.map { FundSelection(it.id, it.title, it.details, it.isEnrolled) }.toImmutableList()
                val userDetails = response.userDetails!!

                // Only yyyy-MM-dd dates are reformatted, so "1990-04-07" becomes "04/07/1990". Any
                // other format leaves the displayed date empty.
                val dob = when {
                    DateUtils.matches(userDetails.dateOfBirth, "yyyy-MM-dd") -> {
                        val date = DateUtils.parse(userDetails.dateOfBirth)
                        val formatter = DateTimeFormatter.ofPattern("MM/dd/yyyy")
                        date.format(formatter)
                    }
                    else -> ""
                }
                val userDetailsForm = with(userDetails) {
                    UserDetailsForm(
                        sponsor = sponsor,
                        firstName = firstName,
                        lastName = lastName,
                        displayedDob = dob,
                        emailAddress = email
                    )
                }

                formState = FormState(
                    isExistingUser = userDetails.existingUser,
                    funds = funds,
                    article = response.attestationArticle,
                    details = userDetailsForm,
                    consents = ValidationState()
                )

                // update app config
                with(formState.appConfig) {
                    // states stays null when fetchStates returns null. Each entry's value is the
                    // first StateOption argument and its key the second.
                    states = repository.fetchStates()
                        ?.map { StateOption(it.value, it.key) }
                        ?.toImmutableList()
                    // The preselected state comes from the repository, so the dismissal event
                    // reports state as filled whenever this value is non-empty.
                    state.value = repository.fetchCalculatedUsState()
                }

                trackEvent("WalletFormView")
                // Content is emitted last, so the screen only receives a form whose app config is
                // already filled.
                screenState.value = ScreenState.Content(WalletNavigation.FormScreen(formState))
            }
        }
    }

    fun emitNavigation() {
        // A non-empty URL navigates to SSO. Otherwise a redirect dialog is shown with the possibly
        // null result.
        if (StringHelper.hasText(submitResult)) {
            screenState.value = ScreenState.Content(WalletNavigation.Sso(submitResult!!))
        } else {
            dialogState.value = DialogState.ShowDialog(
                WalletDialogs.SsoRedirect(submitResult)
            )
        }
    }

    fun trackEvent(eventName: String, additionalParams: Map<String, String> = emptyMap(), ) {
        // Caller params are added after the defaults, so a "source" or "type" key passed in
        // replaces the default value.
        Analytics.logEventWithParams(eventName, mapOf(
            "source" to source,
            "type" to if (formState.isExistingUser) "subsequent" else "first",
        ) + additionalParams)
    }

    fun dismissDialog() {
        dialogState.value = DialogState.Hidden
    }

    fun trackFormDismissal() {
        // Reports which parts of the form were filled when the user leaves without a valid submit.
        // Each value is "true" or "false".
        if (!submitAttempted) with(formState) {
            trackEvent("WalletFormDismissal", mapOf(
                "fund_checked" to funds.any { it.isSelected }.toString(),
                "address" to (appConfig.address.value.isNotEmpty()).toString(),
                "city" to (appConfig.city.value.isNotEmpty()).toString(),
                "state" to (appConfig.state.value.isNotEmpty()).toString(),
                "postal_code" to (appConfig.postalCode.value.isNotEmpty()).toString(),
                "toggle_pp_tou" to consents.ppTou.value.toString(),
                "toggle_share_data" to consents.shareData.value.toString(),
                "toggle_eligibility" to consents.eligibility.value.toString()
            ))
        }
    }

    fun updateFundSelection() = with(formState) {
        // True when no fund is selected, including when the fund list is empty.
        noFundSelected = funds.none { it.isSelected }
    }

    private fun updateErrorMessages() = with(formState) {
        // Existing users skip address validation, and submit sends them no address data.
        if (!isExistingUser)
            appConfig.fields.forEach { it.validate() }
        consents.fields.forEach { it.validate() }
        updateFundSelection()
        hasErrors = (noFundSelected || appConfig.hasError || consents.hasError)

        // Messages come in order: the fund error, each failing address field's own message, then
        // one shared consent message.
        val errorMessages = mutableListOf<Int>().apply {
            if (noFundSelected)
                add(R.string.wallet_error_fund_selection)
            this += appConfig.fields.filter { it.hasError }.map { it.errorMessageRes }
            if (consents.hasError)
                add(R.string.wallet_error_consents)
        }
        formState.errorMessages = errorMessages
    }

    fun submit() {
        updateErrorMessages()
        if (!formState.hasErrors) {
            // Set before the request, so a request that fails still suppresses the dismissal
            // event.
            submitAttempted = true
            trackEvent("WalletFormSubmission")
            viewModelScope.safeLaunch(onStart = null, onError = { _, _ ->
                dialogState.value = DialogState.ShowDialog(WalletDialogs.GeneralError(formState.isExistingUser))
            }) {
                val response = with(formState) {
                    // Funds the user is already enrolled in are left out, so only newly chosen
                    // fund ids are sent.
                    val fundIds = funds.filter {
                        it.isSelected && !it.isEnrolled
                    }.map {
                        it.id
                    }

                    if (!isExistingUser)
                        repository.postNewUser(fundIds,
                            appConfig.address.value,
                            appConfig.addressLine2.value,
                            appConfig.city.value,
                            appConfig.state.value,
                            appConfig.postalCode.value,
                            consents.ppTou.value,
                            consents.shareData.value,
                            consents.eligibility.value)
                    else
                        repository.updateExistingUser(fundIds,
                            consents.ppTou.value,
                            consents.shareData.value,
                            consents.eligibility.value)
                }
                // A general error shows the error dialog and skips the SSO prefetch, so any
                // earlier submitResult is kept.
                if (response.isGeneralError) {
                    dialogState.value = DialogState.ShowDialog(
                        WalletDialogs.GeneralError(formState.isExistingUser)
                    )
                } else {
                    // prefetch redirect url
                    submitResult = repository.getFirstDollarSsoUrl()
                    dialogState.value = DialogState.ShowDialog(
                        when {
                            // The duplicate email check comes first, so it takes priority over
                            // both success dialogs.
                            response.isDuplicateEmailError -> WalletDialogs.DuplicateEmail
                            formState.isExistingUser -> WalletDialogs.ExistingUserSuccess
                            else -> WalletDialogs.NewUserSuccess
                        }
                    )
                }
            }
        }
    }
}
