package com.britezo.ovia.viewmodel

import com.britezo.ovia.data.network.RestError

/**
 * Screen state a view model publishes: nothing yet, loading, loaded data, or a failed call.
 */
sealed class UiState {
    data object Empty : UiState()

    data object Loading : UiState()

    data class Success<T>(val data: T) : UiState()

    data class Error(
        val error: RestError? = null,
        val errorType: BaseErrorType? = null
    ) : UiState()
}
