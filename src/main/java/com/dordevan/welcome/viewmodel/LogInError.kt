package com.dordevan.welcome.viewmodel

import com.britezo.ovia.viewmodel.BaseErrorType
import com.britezo.ovia.viewmodel.ViewModelEvent

/**
 * Event carrying the email/password error text to the view; it may be null. It is set as the
 * errorType of UiState.Error.
 */
data class LogInError(
	val errorMessage: String?
) : ViewModelEvent, BaseErrorType
