/*
 * Combines a list of ConversationUi with loading, emptiness and eligibility flags and an optional
 * RestError, and derives from them the flags that choose between the blocked, empty and content
 * views.
 */
package com.dordevan.coaching.data.model

import com.britezo.ovia.data.network.RestError
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import uimodel.ConversationUi

@JsonClass(generateAdapter = true)
data class InboxResponse(
    val data: List<ConversationUi>,
    val isLoading: Boolean = true,
    val isEmpty: Boolean = false,
    @Json(ignore = true) private val _error: RestError? = null,
    val isEligible: Boolean = false
) {
    val hasError: Boolean = _error != null

    /**
     * While isLoading is true, all three view flags are false; _error is excluded from JSON, so
     * after parsing it stays null.
     */
    val showBlocked: Boolean = (hasError || !isEligible) && !isLoading
    val showEmpty: Boolean = !hasError && !isLoading && isEmpty
    val showContent: Boolean = !hasError && !isLoading && !isEmpty && isEligible
    val displayMessage: String? = _error?.getDisplayMessage(null)

    val fallbackError: RestError = _error ?: RestError(-1, null)
}
