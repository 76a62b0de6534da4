package com.dordevan.welcome.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.onboarding.form.CodeEntryState
import com.dordevan.welcome.navigation.EmailVerificationScreen
import com.dordevan.welcome.navigation.ExitRoute
import com.britezo.ovia.ui.fragment.settings.emailverification.EmailVerificationRepository
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.DefaultViewModelState
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Email verification during log-in and sign-up: a code is mailed to the user (property 1193) and
 * the code typed in is checked (property 1194). A correct code leaves through the exit route the
 * navigation route carries.
 */
class EmailVerificationViewModel internal constructor(
    private val repository: EmailVerificationRepository,
    savedStateHandle: SavedStateHandle,
) : AbstractViewModel(UiState.Success(DefaultViewModelState.DEFAULT_INSTANCE)) {

    private val route = EmailVerificationScreen.from(savedStateHandle)

    val form = CodeEntryState()

    private val eventFlow = MutableSharedFlow<ExitRoute>()
    val events: SharedFlow<ExitRoute> = eventFlow.asSharedFlow()

    /**
     * Carries an EmailVerificationError while its dialog shows.
     */
    val dialogs: StateFlow<ViewEvent> = mutableProgress

    init {
        if (route.requestCode) {
            requestVerificationCode()
        }
    }

    fun resetDialogState() = resetProgress()

    /**
     * A new code clears the wrong-code error; the code is valid to send once it has six digits.
     */
    fun onCodeChanged(value: String) {
        form.codeField.keyValue = value
        form.codeField.isExpanded = false
        form.codeField.updateExpanded()
    }

    fun requestVerificationCode() {
        viewModelScope.safeLaunch(
            onError = { _, _ -> showDialog(EmailVerificationError.CodeSendError.instance) },
            cleanup = ::showForm,
        ) {
            repository.requestVerificationCode()
            repository.markEmailConfirmationSent()
        }
    }

    fun onVerifyClicked() {
        viewModelScope.safeLaunch(cleanup = ::showForm) {
            val result = repository.verifyCode(form.codeField.keyValue as String)
            when {
                result.tooManyAttempts -> showDialog(EmailVerificationError.TooManyAttempts.instance)
                result.isFailure -> form.codeField.isExpanded = true
                else -> eventFlow.emit(route.exitRouteOnSuccess)
            }
        }
    }

    private fun showDialog(error: EmailVerificationError) {
        mutableProgress.value = ViewEvent.ShowContentEvent(error)
    }

    private fun showForm() {
        mutableState.value = UiState.Success(DefaultViewModelState.DEFAULT_INSTANCE)
    }
}
