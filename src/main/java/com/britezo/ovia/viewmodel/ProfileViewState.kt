package com.britezo.ovia.viewmodel

import com.britezo.ovia.data.network.RestError

/**
 * State of a profile screen: loading, loaded with its content, or failed.
 */
sealed class ProfileViewState {
    data object LoadingState : ProfileViewState()

    data class Loaded<T>(val data: T) : ProfileViewState()

    data class ErrorState(val error: RestError?) : ProfileViewState()
}
