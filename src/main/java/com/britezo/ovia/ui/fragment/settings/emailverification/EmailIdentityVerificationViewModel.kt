/*
 * Drives the email identity verification screen: it reads its options from the saved-state
 * arguments, picks a form model, and exposes screen and dialog state as flows. On creation it may
 * request a code at once. requestVerificationCode and verifyCode then call the repository with
 * mode as the version, update the shared formState and publish the outcome.
 */
package com.britezo.ovia.ui.fragment.settings.emailverification

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.analytics.Analytics
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.utils.CrashReporter
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.DialogState
import com.britezo.ovia.viewmodel.ScreenState
import kotlinx.coroutines.flow.MutableStateFlow
import res.R

class EmailIdentityVerificationViewModel(
  config: AppPreferences,
  private val repository: EmailIdentityVerificationRepository,
  args: SavedStateHandle
) : AbstractViewModel() {

  /**
   * Missing arguments fall back to these defaults: no source, mode 1 and a code request on open,
   * so an empty bundle sends a version-1 email at once.
   */
  private var source: Int = args["source"] ?: -1
  private var walletSource: String = args["wallet_source"] ?: "ovia_plus"
  private var mode: Int = args["mode"] ?: 1
  private var requestCodeOnOpen = args.get<Boolean>("request_verification_code") ?: true
  private val email: String = args["email"] ?: ""

  val stateFlow = MutableStateFlow<ScreenState>(ScreenState.Loading)
  val dialogFlow = MutableStateFlow<DialogState>(DialogState.Hidden)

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
      // Sources 3 and 5 also turn off resending a code before entry. Source 2 or 4 swaps the
      // title, and any other source, including the default -1, keeps the generic one.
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

  /**
   * This runs after formState is built, because property initializers and init blocks run in
   * declaration order. Source 1 marks the code as already sent.
   */
  init {
    if (source == 1) {
      formState.codeSent = true
    }

    if (requestCodeOnOpen) {
      requestVerificationCode()
    }
    // Content is set here whether or not a request was started, replacing the initial Loading
    // state.
    stateFlow.value = ScreenState.Content(EmailIdentityVerificationContent.Default)
  }

  fun requestVerificationCode() {
    formState.hasError = false
    // On a send failure the screen returns to content and a dialog with the send-error title
    // appears, while codeSent keeps its previous value.
    viewModelScope.safeLaunch(
      onStart = null,
      onError = { exception, _ ->
        formState.onSendError?.invoke()
        stateFlow.value = ScreenState.Content(EmailIdentityVerificationContent.Default)
        dialogFlow.value =
          DialogState.ShowDialog(EmailIdentityVerificationDialogs.Shown(formState.sendErrorTitle, formState.showHelp()))
        CrashReporter.report(exception)
      }) {
      repository.sendVerificationEmail(mode)
      formState.codeSent = true
      stateFlow.value = ScreenState.Content(EmailIdentityVerificationContent.Default)
      formState.onCodeSent?.invoke()
    }
  }

  fun verifyCode() {
    formState.hasError = false
    viewModelScope.safeLaunch(onStart = null) {
      // The entered code is checked with the version it was sent with.
      val result = repository.verifyCode(formState.code, mode)
      formState.onResult?.invoke(!result.failed)
      if (result.failed) {
        // A rate-limited check opens a dialog, while a plain rejection only sets hasError on the
        // form.
        if (result.rateLimited) {
          dialogFlow
            .value = DialogState.ShowDialog(
            EmailIdentityVerificationDialogs.Shown(
              formState.verifyErrorTitle,
              formState.showHelp()
            )
          )
        } else {
          formState.hasError = true
        }

      } else {
        formState.completed = true
        stateFlow.value = ScreenState.Content(EmailIdentityVerificationContent.Completed)
      }
    }
  }

  fun onHelpClicked() {
    dialogFlow.value = DialogState.ShowDialog(EmailIdentityVerificationDialogs.DismissibleDialog)
  }

  fun resetDialogState() {
    dialogFlow.value = DialogState.Hidden
  }

  private fun trackEvent(
    eventName: String,
    additionalParams: Map<String, String> = emptyMap()
  ) {
    // Every event carries the wallet source. additionalParams are added after it, so a key named
    // source there would replace it.
    Analytics.logEventWithParams(
      eventName,
      mapOf("source" to walletSource) + additionalParams
    )
  }

}
