/*
 * Picks which wallet verification screen to show and publishes it through uiStateFlow.
 * Construction calls initialize, which takes mode from the saved-state arguments or, when it is
 * unset, derives it from the repository's identity and email checks. It then publishes the
 * matching Content and resets mode to -1, so any later initialize queries the repository again.
 * Failures also reset mode and publish an Error state.
 */
package com.dordevan.wallet

import app.analytics.Analytics
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.britezo.ovia.application.AppConfig
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.viewmodel.BaseErrorType
import com.britezo.ovia.viewmodel.ScreenState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class WalletVerificationViewModel(
    private val config: AppConfig,
    private val repository: WalletRepository,
    args: SavedStateHandle,
) :
    AbstractViewModel() {

    private val _screenState = MutableStateFlow<ScreenState>(ScreenState.Loading)
    val uiStateFlow: StateFlow<ScreenState> = _screenState

    // -1: not yet determined, 1: email verification, 2: identity verification, 3: enrollment
    private var mode: Int = args["arg_mode"] ?: -1
    var source: String = args["arg_source"] ?: "ovia_plus"
        private set
    private var existingWalletUser: Boolean = args["arg_is_existing_wallet_user"] ?: false

    /**
     * Identity is checked first, so an unverified identity sets 2 without querying email.
     * Otherwise a verified email gives 3 and an unverified one gives 1.
     */
    private suspend fun checkVerificationStatus() {
        val isVerified = repository.isIdentityVerified()
        if (!isVerified) {
            mode = 2
            return
        }
        val isEmailVerified = repository.isEmailVerified()
        mode = if (isEmailVerified) 3 else 1
    }

    /**
     * Any mode other than 1, 2 or 3 runs checkVerificationStatus and recurses once; the recursion
     * ends because that method always leaves mode at 1, 2 or 3.
     */
    private suspend fun getUiContentType(): WalletVerificationContent = when (mode) {
        2 -> {
            val sponsorEmail = repository.getSponsorProvidedEmail()
            if (sponsorEmail.isBlank()) {
                trackEvent("IdentityVerificationNoEmailFound")
                WalletVerificationContent.IdentityVerificationNoEmailContent
            } else {
                trackEvent("IdentityVerificationSendCode")
                WalletVerificationContent.IdentityVerificationContent(sponsorEmail)
            }
        }

        // Throws if the config has no user email.
        1 -> WalletVerificationContent.EmailVerificationContent(config.getUserEmail()!!)
        3 -> {
            if (existingWalletUser) {
                WalletVerificationContent.CloseContent
            } else {
                WalletVerificationContent.EnrollmentContent(source)
            }
        }

        else -> {
            checkVerificationStatus()
            getUiContentType()
        }
    }

    private fun onInitializeError(e: Exception, context: BaseErrorType?) {
        mode = -1
        _screenState.value = ScreenState.Error(RestError(e))
    }

    /**
     * additionalParams is added after source in the map sum, so a "source" key in additionalParams
     * replaces the default.
     */
    private fun trackEvent(eventName: String, additionalParams: Map<String, String> = mapOf()) {
        Analytics.logEventWithParams(eventName, mapOf("source" to source) + additionalParams)
    }

    fun initialize() {
        viewModelScope.safeLaunch(onStart = { _screenState.value = ScreenState.Loading }, onError = ::onInitializeError) {
            _screenState.value = ScreenState.Content(getUiContentType())
            mode = -1
        }
    }

    /**
     * Placed after the property declarations so that mode, source and existingWalletUser are
     * already read from args when initialize runs.
     */
    init {
        initialize()
    }
}
