package com.dordevan.welcome.viewmodel

import com.britezo.ovia.viewmodel.BaseErrorType
import com.britezo.ovia.viewmodel.ViewModelEvent

/**
 * Event carrying signup failure text to the view; the text may be null. It is set as the
 * errorType of UiState.Error.
 */
data class SignupError(
	val errorMessage: String?
) : ViewModelEvent, BaseErrorType
