/*
 * Shared ViewModel that carries two signals between screens: filter-button taps as one-shot Unit
 * events, and the current filter as state that starts at null.
 */
package com.dordevan.pregnancy.ui.fragment.timeline

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SharedPregnancyTimelineViewModel : ViewModel() {
    /**
     * Has no replay or buffer, so a tap emitted while nothing collects is lost, and emit suspends
     * until the current collectors take it.
     */
    private val filterActions = MutableSharedFlow<Unit>()
    val filterActionFlow = filterActions.asSharedFlow()
    private val filterState = MutableStateFlow<String?>(null)
    val filterStateFlow = filterState.asStateFlow()

    fun onFilterActionClick() {
        viewModelScope.launch {
            filterActions.emit(Unit)
        }
    }

    fun setFilter(filter: String?) {
        filterState.value = filter
    }
}
