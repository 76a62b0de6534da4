package com.britezo.ovia.viewmodel

import androidx.annotation.StringRes
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * One input of a form: its current value (observed by Compose), the server property it is saved
 * under, its label and error texts, and the check that decides whether it may be saved.
 */
open class FormField<T>(
    value: T,
    val key: Any? = null,
    val propertyId: Int = -1,
    @StringRes val labelResId: Int = 0,
    @StringRes val errorMessageResId: Int = 0,
    val maxLength: Int = Int.MAX_VALUE,
) {
    val initialValue: T = value

    var value: T by mutableStateOf(value)

    var isVisible: Boolean by mutableStateOf(true)

    var isEnabled: Boolean by mutableStateOf(true)

    /**
     * Decides whether the current value may be saved; a field without one is always valid.
     */
    var validator: (() -> Boolean)? = null

    /**
     * Message of the last failed check, shown in place of [errorMessageResId] when set.
     */
    var errorMessage: String? by mutableStateOf(null)

    private var error: Boolean by mutableStateOf(false)

    val isChanged: Boolean
        get() = value != initialValue

    /**
     * Runs the validator and records the outcome; returns true when the value is valid.
     */
    fun validate(): Boolean {
        error = validator?.invoke() == false
        return !error
    }

    fun hasError(): Boolean = error
}
