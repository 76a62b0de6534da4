/*
 * One-off events: gone, error, or showing content of any type.
 */
package com.britezo.ovia.viewmodel

sealed interface ViewEvent {
    data object GoneEvent: ViewEvent
    data object ErrorEvent: ViewEvent
    data class ShowContentEvent<T>(
        val type: T
    ) : ViewEvent
}
