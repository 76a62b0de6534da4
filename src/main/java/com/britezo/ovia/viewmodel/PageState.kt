package com.britezo.ovia.viewmodel

import com.britezo.ovia.data.network.RestError

/**
 * State of a page: loading, showing its content, or failed.
 */
sealed class PageState {
    data object LoadingState : PageState()

    data class ContentState<T>(val content: T) : PageState()

    data class ErrorState(val error: RestError?) : PageState()
}
