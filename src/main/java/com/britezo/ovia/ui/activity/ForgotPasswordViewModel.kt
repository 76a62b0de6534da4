/*
 * Backs a forgot-password form: the screen writes the typed address through onEmailChanged and
 * calls onSubmit, which checks it and, if it passes, asks the REST service for a reset. The
 * outcome goes out either as a content event carrying the server's message or as an error UI
 * state.
 */
package com.britezo.ovia.ui.activity

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.viewmodel.UiState
import kotlinx.coroutines.launch
import app.validation.UrlValidator

class ForgotPasswordViewModel(
    private val restService: OviaRestService,
) : AbstractViewModel(UiState.Success(InitialState.INSTANCE)) {

    private val emailValidator = UrlValidator("")

    var email by mutableStateOf("")

    var emailError by mutableStateOf(false)

    fun onEmailChanged(email: String) {
        this.email = email
        // The error is recomputed only once it is already shown, so it can clear while the user
        // types but first appears on submit.
        if (emailError) {
            emailError = !emailValidator.isValidUrl(this.email)
        }
    }

    fun onSubmit() {
        emailError = !emailValidator.isValidUrl(email)
        if (emailError) return
        // The state leaves Success before the request starts and is replaced again only on
        // failure, since success goes out on the progress channel instead.
        mutableState.value = UiState.Empty
        viewModelScope.launch {
            safeNetworkCall {
                val email = email
                val response = restService.resetPassword(email)
                if (response.isSuccessful) {
                    mutableProgress.value = ViewEvent.ShowContentEvent(
                        ForgotPasswordDialog.ResetSuccessDialog(response.body()?.message)
                    )
                } else {
                    mutableState.value = UiState.Error(
                        RestError.fromUnsuccessfulResponse(response)
                    )
                }
            }
        }
    }
}
