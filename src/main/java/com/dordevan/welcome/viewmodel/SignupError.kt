package com.dordevan.welcome.viewmodel

import com.britezo.ovia.viewmodel.ViewModelEvent

/**
 * Event carrying signup failure text to the view; the text may be null.
 */
data class SignupError(
	val errorMessage: String?
) : ViewModelEvent
