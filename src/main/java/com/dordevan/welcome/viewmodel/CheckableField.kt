package com.dordevan.welcome.viewmodel

import com.britezo.ovia.viewmodel.ViewItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Validity is the stored checked state and changes only in updateExpanded. errorText is the string
 * resource of the field's error, kept in positionValue.
 */
class CheckableField(key: Any?, errorText: Int = -1) : ViewItem<Any?>(key, positionValue = errorText) {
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
