package com.britezo.ovia.viewmodel

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

open class ViewItem(
    val key: Any?,
    visible: Boolean = true,
    positionValue: Int = -1,
    position: Int = -1,
    var extra: Any? = null)  {

    var predicate: ((ViewItem) -> Boolean)? = null

    /**
     * Starts equal to key but can change through keyValue, while key stays fixed.
     */
    private val keyState = mutableStateOf(key)
    private val expandedState = mutableStateOf(false)
    private val visibleState = mutableStateOf(visible)
    private val positionState = mutableIntStateOf(positionValue)

    var positionValue: Int
        get() = positionState.intValue
        set(value) { positionState.intValue = value }

    var keyValue: Any?
        get() = keyState.value
        set(value) { keyState.value = value }

    var isExpanded: Boolean
        get() = expandedState.value
        set(value) { expandedState.value = value }

    var isVisible: Boolean
        get() = visibleState.value
        set(value) { visibleState.value = value }

    /**
     * A plain field, not observed by Compose, unlike positionValue.
     */
    var position = position

    /**
     * An item with no predicate always matches.
     */
    open fun matches() = predicate?.invoke(this) ?: true

    open fun updateExpanded() {
        // The local copy lets the null check cover the call below; expanded only when a predicate
        // exists and fails.
        val predicate = predicate
        isExpanded = predicate != null && !predicate(this)
    }
}
