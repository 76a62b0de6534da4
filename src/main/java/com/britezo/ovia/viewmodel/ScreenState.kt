package com.britezo.ovia.viewmodel

import com.britezo.ovia.data.network.RestError

/**
 * State of a screen: loading, showing its content, or failed.
 */
sealed class ScreenState {
    data object Loading : ScreenState()

    data class Content<T>(val content: T) : ScreenState()

    data class Error(val error: RestError?) : ScreenState()
}
