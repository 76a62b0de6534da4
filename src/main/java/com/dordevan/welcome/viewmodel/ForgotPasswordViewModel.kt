package com.dordevan.welcome.viewmodel

import androidx.lifecycle.viewModelScope
import app.validation.UrlValidator
import com.dordevan.welcome.repository.WelcomeRepository
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.DefaultViewModelState
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.viewmodel.ViewItem
import res.R

/**
 * The forgot-password form: one email field. Submitting a valid address asks the server for a
 * reset mail; the outcome is shown through a ResetSuccess or ResetError event.
 */
class ForgotPasswordViewModel(
    private val repository: WelcomeRepository,
) : AbstractViewModel(UiState.Success(DefaultViewModelState.DEFAULT_INSTANCE)) {

    private val emailValidator = UrlValidator()

    /**
     * The email field; positionValue holds the error text shown while isExpanded is set.
     */
    val email = ViewItem("", positionValue = R.string.invalid_email_error).apply {
        predicate = { emailValidator.isValidUrl(it.keyValue as String?) }
    }

    fun updateValue(item: ViewItem<Any?>, value: String) {
        item.keyValue = value
        // Once an error shows, it is checked again on each change so it clears as soon as the
        // address is valid.
        if (item.isExpanded) item.updateExpanded()
    }

    fun submit() {
        email.updateExpanded()
        if (email.isExpanded) return
        viewModelScope.safeLaunch(
            cleanup = { mutableState.value = UiState.Success(DefaultViewModelState.DEFAULT_INSTANCE) }
        ) {
            val result = repository.resetPassword(email.keyValue)
            mutableProgress.value = ViewEvent.ShowContentEvent(
                if (result.genericError) ResetError.instance else ResetSuccess.instance
            )
        }
    }
}
