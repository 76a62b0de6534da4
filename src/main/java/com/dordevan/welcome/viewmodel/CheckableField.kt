package com.dordevan.welcome.viewmodel

import com.britezo.ovia.viewmodel.ViewItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Validity is the stored checked state and changes only in updateExpanded.
 */
class CheckableField(key: Any?, position: Int = -1) : ViewItem(key, position = position) {
    private val checkedFlow = MutableStateFlow(false)
    private val checkedState: StateFlow<Boolean> = checkedFlow

    override fun matches(): Boolean {
        return checkedState.value
    }

    override fun updateExpanded() {
        // A missing predicate counts as unchecked.
        val matches = predicate?.invoke(this) == true
        checkedFlow.value = matches
    }

    val checked: StateFlow<Boolean> get() = checkedState

}
