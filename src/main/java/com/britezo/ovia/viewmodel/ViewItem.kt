package com.britezo.ovia.viewmodel

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

/**
 * Covariant, so a ViewItem<Any?> parameter takes an item of any value type; the value can still be
 * set through such a reference, as before the item had a type.
 */
open class ViewItem<out T>(
    keyValue: T,
    visible: Boolean = true,
    positionValue: Int = -1,
    position: Int = -1,
    var extra: Any? = null,
    /**
     * Fixed once built: the starting value unless the caller names the item by another key.
     */
    val key: Any? = keyValue,
    /**
     * The id of the property the value is saved under, -1 for none; the save reads it as [extra].
     */
    val valueKey: Int = -1,
    /**
     * The style and the label resource the form shows the item with, -1 for none.
     */
    val styleRef: Int = -1,
    val keyName: Int = -1,
    /**
     * The label resource to start with, styleRef unless named.
     */
    label: Int = styleRef,
    /**
     * The message to start with when the item is not valid, keyName unless named.
     */
    validationError: Int = keyName)  {

    var predicate: ((ViewItem<@UnsafeVariance T>) -> Boolean)? = null

    init {
        if (valueKey != -1 && extra == null) extra = valueKey
    }

    /**
     * The label resource the form shows the item with, -1 for none. It starts as label (styleRef
     * unless named); a predicate may switch it. Compose state, so a shown label follows.
     */
    private val labelState = mutableIntStateOf(label)

    var label: Int
        get() = labelState.intValue
        set(value) { labelState.intValue = value }

    val labelRes: Int
        get() = label

    /**
     * The message shown when the item is not valid. It starts as validationError (keyName unless
     * named); a validator may set the message of the rule that failed.
     */
    var errorResId: Int = validationError

    var validationError: Int
        get() = errorResId
        set(value) { errorResId = value }

    fun setValidator(check: (ViewItem<@UnsafeVariance T>) -> Boolean) {
        predicate = check
    }

    /**
     * Starts as the value the item was built with and changes through keyValue (or value).
     */
    private val keyState = mutableStateOf(keyValue)
    private val expandedState = mutableStateOf(false)
    private val visibleState = mutableStateOf(visible)
    private val positionState = mutableIntStateOf(positionValue)

    var positionValue: Int
        get() = positionState.intValue
        set(value) { positionState.intValue = value }

    var keyValue: @UnsafeVariance T
        get() = keyState.value
        set(value) { keyState.value = value }

    var value: @UnsafeVariance T
        get() = keyValue
        set(value) { keyValue = value }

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

    val isValid: Boolean
        get() = matches()

    open fun updateExpanded() {
        // The local copy lets the null check cover the call below; expanded only when a predicate
        // exists and fails.
        val predicate = predicate
        isExpanded = predicate != null && !predicate(this)
    }
}
