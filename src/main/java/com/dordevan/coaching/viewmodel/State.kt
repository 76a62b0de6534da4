/*
 * Describes the coaching screen's state as a closed set: idle, success tagged with the kind of
 * change that completed, or an error carrying the RestError.
 */
package com.dordevan.coaching.viewmodel

import com.britezo.ovia.data.network.RestError

sealed class State {
    object Idle : State()
    class Success(val type: Type) : State() {
        enum class Type {
            INITIAL_STATE,
            LOADING_COMPLETE,
            CONVERSATION_REMOVED,
            PROFILE_IMAGE_REMOVED,
            PROFILE_IMAGE_UPDATED
        }
    }

    class Error(val error: RestError) : State()
}
