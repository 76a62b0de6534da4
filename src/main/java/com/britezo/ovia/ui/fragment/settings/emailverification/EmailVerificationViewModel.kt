/*
 * Drives the email verification form. Navigation arguments pick the title, whether the resend
 * control shows and whether a code is requested at creation, and one FormUiModel is reused in
 * every ShowForm state. Results go to mutableState for the form or the success screen, and to
 * mutableProgress for dialogs, which resetDialogState hides.
 */
package com.britezo.ovia.ui.fragment.settings.emailverification

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.resources.StringRes2
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.utils.CrashReporter
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent

internal class EmailVerificationViewModel(
    config: AppPreferences,
    private val repository: EmailVerificationRepository,
    args: SavedStateHandle,
) : AbstractViewModel() {

    /**
     * A missing source becomes -1, which matches no check below, so the form gets the confirm
     * title, no resend control and enabled code entry.
     */
    private val source: Int = args.get<Int>("source") ?: -1

    /**
     * Defaults to true, so a code is requested at creation unless the caller passes false.
     */
    private val shouldRequestCode: Boolean =
        args.get<Boolean>("request_verification_code") ?: true

    /**
     * Sources 3 and 5 show resend and, as its inverse, disable code entry; only source 2 gets the
     * change-email title.
     */
    val formState: FormUiModel = run {
        val showResend = source == 3 || source == 5
        FormUiModel(
            titleRes = if (source == 2) {
                StringRes2.change_email_title
            } else {
                StringRes2.confirm_email_title
            },
            email = config.userEmail,
            showResend = showResend,
            isCodeEntryEnabled = !showResend,
        )
    }

    init {
        if (source == 1) {
            formState.isSending = true
        }
        if (shouldRequestCode) {
            requestVerificationCode()
        }
        mutableState.value = UiState.Success(VerificationState.ShowForm(formState))
    }

    fun resetDialogState() {
        mutableProgress.value = ViewEvent.GoneEvent
    }

    /**
     * Shows the help dialog; dismissing it calls resetDialogState.
     */
    fun onHelpClicked() {
        mutableProgress.value = ViewEvent.ShowContentEvent(EmailVerificationDialogs.Idle)
    }

    fun requestVerificationCode() {
        formState.showCodeError = false
        // A failed send still republishes the form, then shows the send-failed dialog and reports
        // the throwable.
        viewModelScope.safeLaunch(
            onError = { throwable, _ ->
                mutableState.value = UiState.Success(VerificationState.ShowForm(formState))
                mutableProgress.value = ViewEvent.ShowContentEvent(
                    EmailVerificationDialogs.ShowErrorMessage(StringRes2.email_verification_send_failed)
                )
                CrashReporter.report(throwable)
            }
        ) {
            repository.requestVerificationCode()
            mutableState.value = UiState.Success(VerificationState.ShowForm(formState))
        }
    }

    /**
     * Clears the inline error first. Too many attempts only opens a dialog, any other failure sets
     * showCodeError and republishes the form, and success switches to VerificationSuccessful.
     */
    fun verifyCode() {
        formState.showCodeError = false
        viewModelScope.safeLaunch {
            val result = repository.verifyCode(formState.code)
            if (result.isFailure) {
                if (result.tooManyAttempts) {
                    mutableProgress.value = ViewEvent.ShowContentEvent(
                        EmailVerificationDialogs.ShowErrorMessage(StringRes2.email_verification_error_too_many_attempts)
                    )
                } else {
                    formState.showCodeError = true
                    mutableState.value = UiState.Success(VerificationState.ShowForm(formState))
                }
            } else {
                mutableState.value = UiState.Success(VerificationState.VerificationSuccessful)
            }
        }
    }
}
