/*
 * Drives the email identity verification screen. Init reads the navigation arguments, then picks
 * either wallet texts (mode 2) or email texts, plus matching event ids. It builds one
 * EmailVerificationState that the screen content and both requests share, may request a code, and
 * then posts NotVerified content. requestVerificationCode and verifyCode each send an
 * UpdatableBuilder payload, keyed by the chosen event id, through OviaRestService inside
 * launchRequest. They then update screenState or dialogState and fire the state's callbacks. Only
 * mode 2 supplies those callbacks, which track analytics tagged with the wallet source.
 */
package com.britezo.ovia.ui.fragment.settings

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dordevan.helpshiftwrapper.MultilineString
import com.britezo.ovia.R
import com.britezo.ovia.application.AppConfig
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.DialogState
import com.britezo.ovia.viewmodel.ScreenState
import resources.Strings

class EmailIdentityVerificationViewModel(
    private val restService: OviaRestService,
    private val config: AppConfig,
    args: SavedStateHandle,
) : AbstractViewModel() {
    /**
     * Defaults to -1 when the argument is missing. Value 1 turns on alternate mode, values 3 and 5
     * show the email field, and outside mode 2 the values 2 and 4 change the title.
     */
    var source: Int = -1
        private set
    private var walletSource: String = "ovia_plus"
    private var mode = 1
    private var requestVerificationCode: Boolean = true
    /**
     * Only the mode 2 branch uses this field; the other branch shadows it with config.userEmail.
     */
    private val email: String

    /**
     * Set once in init: "1199" and "1200" in mode 2, "1193" and "1194" in every other mode.
     */
    private val requestEventId: String
    private val verifyEventId: String

    var state: EmailVerificationState
        private set

    init {
        source = args.get<Int>("source") ?: -1
        walletSource = args.get<String>("wallet_source") ?: "ovia_plus"
        mode = args.get<Int>("mode") ?: 1
        requestVerificationCode = args.get<Boolean>("request_verification_code") ?: true
        email = args.get<String>("email") ?: ""

        val showEmailField = source == 3 || source == 5

        // Only mode 2 takes the wallet branch; any other value, such as 1 or 3, falls to the else
        // branch.
        if (mode == 2) {
            requestEventId = "1199"
            verifyEventId = "1200"
            val title = Strings.walletVerificationTitle
            val emailDescription = Strings.walletVerificationEmailDescription
            val buttonLabel = Strings.walletVerificationButtonLabel
            state = EmailVerificationState(
                title, title, emailDescription, email, buttonLabel, showEmailField,
                hashMapOf(
                    "ovia_wallet_identity_verification_email" to MultilineString(email)
                ),
                {
                    // Runs from requestVerificationCode after the code request succeeds.
                    trackEvent("IdentityVerificationCodeSent")
                },
                {
                    // Runs from the error handler in requestVerificationCode.
                    trackEvent("IdentityVerificationSendError")
                },
                { verified ->
                    trackEvent(
                        "IdentityVerificationSubmitted",
                        mapOf("verification" to if (verified) "success" else "failure"))
                })
        } else {
            requestEventId = "1193"
            verifyEventId = "1194"
            val title = when (source) {
                2 -> Strings.verifyEmailAlternateTitle
                4 -> R.string.email_identity_verification_career_advice_title
                else -> Strings.verifyEmailTitle
            }
            val description = Strings.verifyEmailDescription
            val emailDescription = Strings.verificationEmailDescription
            val email = config.userEmail
            val buttonLabel = Strings.verificationButtonLabel

            state = EmailVerificationState(
                title, description, emailDescription, email, buttonLabel, showEmailField)
        }

        // Applied after either branch, so source 1 turns on alternate mode in wallet mode too.
        if (source == 1) {
            state.isAlternateMode = true
        }

        // The code request is launched before the first NotVerified content is posted below; its
        // success path posts the same content again.
        if (requestVerificationCode) {
            requestVerificationCode()
        }

        screenState.value = ScreenState.ScreenLoaded(VerificationContent.NotVerified(state))
    }

    /**
     * Tracks an event with the wallet source added to its properties.
     */
    private fun trackEvent(eventName: String, plusProperties: Map<String, Any?> = emptyMap()) {
        // Entries in plusProperties are added after this one, so a "source" key passed by the
        // caller would replace walletSource.
        val properties = mapOf("source" to walletSource)
        analytics.EventTracker.track(eventName, properties + plusProperties)
    }

    fun requestVerificationCode() {
        // Clears any earlier invalid-code flag before a new code is sent.
        state.isCodeInvalid = false

        val builder = UpdatableBuilder
            .Builder()
            .addBasicTimestampProperty(requestEventId, true)
            .build(true)
        // Outside mode 2, onCodeSendError is null, so failures only show the default error dialog
        // and log the error.
        launchRequest(viewModelScope, onError = { error, _ ->
            state.onCodeSendError?.invoke()
            dialogState.value = DialogState.DialogsLoaded(
                VerificationDialog.DefaultErrorDialog
            )
            com.britezo.ovia.utils.ErrorLogger.log(error)
        }) {
            restService.updateDataCoroutine(builder)
            screenState.value =
                ScreenState.ScreenLoaded(VerificationContent.NotVerified(state))
            // Fires only after updateDataCoroutine returns without throwing.
            state.onCodeSent?.invoke()
        }
    }

    fun verifyCode() {
        state.isCodeInvalid = false
        val builder = UpdatableBuilder
            .Builder()
            .addBasicTimestampProperty(verifyEventId, state.code)
            .build(true)
        launchRequest(viewModelScope) {
            val response = restService.updateDataCoroutineWithResponse(builder)
            // Fires on both success and failure, before branching; in mode 2 it tracks "success"
            // or "failure".
            state.onCodeSubmitted?.invoke(response.isSuccessful)
            if (response.isSuccessful) {
                // Only email mode clears the app's needs-verification flag; wallet mode leaves the
                // config unchanged.
                if (mode == 1) {
                    config.setNeedsEmailVerification(false)
                }
                screenState.value =
                    ScreenState.ScreenLoaded(VerificationContent.Verified)
            } else {
                screenState.value =
                    ScreenState.ScreenLoaded(VerificationContent.NotVerified(state))
                // HTTP 429: too many attempts
                if (response.code() == 429) {
                    dialogState.value =
                        DialogState.DialogsLoaded(
                            VerificationDialog.ErrorResDialog(
                                state.errorMessageRes
                            )
                        )
                } else {
                    state.isCodeInvalid = true
                }
            }
        }
    }

    companion object
}
