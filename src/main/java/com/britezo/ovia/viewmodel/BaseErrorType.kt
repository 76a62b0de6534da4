package com.britezo.ovia.viewmodel

/**
 * Kind of failure a view model attaches to [UiState.Error], so the screen can pick its message
 * and retry action.
 */
interface BaseErrorType
