/*
 * Turns create-post and search clicks into one-shot signals for collectors of two read-only flows.
 */
package com.dordevan.community.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * Emits create-post and search action events to its collectors.
 */
class SharedCommunityViewModel : ViewModel() {

    /**
     * With no replay or buffer, an event emitted while nobody collects is lost.
     */
    private val createPostEvents = MutableSharedFlow<Unit>()
    val createPostFlow = createPostEvents.asSharedFlow()

    private val searchEvents = MutableSharedFlow<Unit>()
    val searchFlow = searchEvents.asSharedFlow()

    fun onCreatePostActionClick() {
        // Launching lets a non-suspending click handler call the suspending emit.
        viewModelScope.launch {
            createPostEvents.emit(Unit)
        }
    }

    fun onSearchActionClick() {
        viewModelScope.launch {
            searchEvents.emit(Unit)
        }
    }
}
