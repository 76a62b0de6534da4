package com.dordevan.calendar.pregnancy.viewmodel

import com.britezo.ovia.viewmodel.ViewModelEvent

/**
 * Asks the screen to show [message] in a confirmation dialog (the delete confirmation).
 */
data class ErrorEvent(val message: String) : ViewModelEvent
