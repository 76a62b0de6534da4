package com.britezo.ovia.ui.fragment.settings.emailverification

import analytics.AnalyticsTracker
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.britezo.ovia.application.AppConfig
import com.britezo.ovia.utils.CrashReporter
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.DialogState
import com.britezo.ovia.viewmodel.ScreenState
import res.R

class EmailIdentityVerificationViewModel(
  config: AppConfig,
  private val repository: EmailIdentityVerificationRepository,
  args: SavedStateHandle
) : AbstractViewModel() {

  /**
   * Missing arguments fall back to defaults. Source -1 matches no branch, so the screen gets the
   * default title, no bottom text and a resend before entry. Mode 1 also selects version 1 when
   * sending.
   */
  private var source: Int = args["source"] ?: -1
  private var walletSource: String = args["wallet_source"] ?: "ovia_plus"
  private var mode: Int = args["mode"] ?: 1
  private var requestCodeOnOpen = args.get<Boolean>("request_verification_code") ?: true
  private val email: String = args["email"] ?: ""

  // mode 2 reports each step through callbacks; sources 3 and 5 show the bottom text
  var formState: EmailIdentityVerificationUiModel = when (mode) {
    2 -> {
      CallbackFormState(
        email,
        source == 3 || source == 5,
        onCodeSent = { trackEvent("IdentityVerificationCodeSent") },
        onSendError = { trackEvent("IdentityVerificationSendError") },
        onResult = { success ->
          trackEvent("IdentityVerificationSubmitted", mapOf(Pair("verification", if(success) "success" else "failure")))
        }
      )
    }
    else -> {
      StaticFormState(
        title = when (source) {
          2 ->
            R.string.email_identity_verification_custom_gifting_title
          4 ->
            R.string.email_identity_verification_career_advice_title
          else ->
            R.string.email_identity_verification_title
        },
        userEmail = config.userEmail,
        hasBottomText = source == 3 || source == 5,
        resendCodeBeforeEntry = !(source == 3 || source == 5)
      )
    }
  }
    private set

  init {
    // Source 1 opens with the code already marked as sent.
    if (source == 1) {
      formState.codeSent = true
    }

    if (requestCodeOnOpen) {
      requestVerificationCode()
    }
    stateFlow.value = ScreenState.Content(EmailIdentityVerificationContent.Content(formState))
  }

  fun requestVerificationCode() {
    formState.isErrorVisible = false
    // Callbacks may be null, so they are invoked with ?. On failure the content is emitted again,
    // the send-error dialog is shown and the exception is reported.
    viewModelScope.launch(
      errorHandler = { exception, _ ->
        formState.onSendError?.invoke()
        stateFlow.value = ScreenState.Content(EmailIdentityVerificationContent.Content(formState))
        dialogFlow.value =
          DialogState.DialogContent(DialogEvent.Shown(formState.sendErrorTitle, formState.message))
        CrashReporter.report(exception)
      }) {
      repository.sendVerificationEmail(mode)
      stateFlow.value = ScreenState.Content(EmailIdentityVerificationContent.Content(formState))
      // Runs only after the send succeeded and the state was emitted.
      formState.onCodeSent?.invoke()
    }
  }

  fun verifyCode() {
    // Clears the previous inline error before each attempt.
    formState.isErrorVisible = false
    viewModelScope.launch {
      val result = repository.verifyCode(formState.email)
      // Fires for every outcome, before the failure is split by cause.
      formState.onResult?.invoke(!result.failed)
      if (result.failed) {
        if (result.rateLimited) {
          dialogFlow
            .value = DialogState.DialogContent(
            DialogEvent.Shown(
              formState.verifyErrorTitle,
              formState.message
            )
          )
        } else {
          // The inline error relies on the content already emitted. No new state is posted here.
          formState.isErrorVisible = true
        }

      } else {
        stateFlow.value = ScreenState.Content(EmailIdentityVerificationContent.Error)
      }
    }
  }

  fun dismissDialog() {
    dialogFlow.value = DialogState.DialogContent(DialogEvent.DismissibleDialog)
  }

  private fun trackEvent(
    eventName: String,
    additionalParams: Map<String, Any> = emptyMap()
  ) {
    AnalyticsTracker.logEvent(
      eventName,
      mapOf("source" to walletSource) + additionalParams
    )
  }

}
