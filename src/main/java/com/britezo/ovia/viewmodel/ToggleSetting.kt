package com.britezo.ovia.viewmodel

import androidx.annotation.StringRes
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * One setting of a consent or location form: its value (a code or a switch), whether it shows,
 * its label texts and the server property it is saved under, and the check that decides whether
 * it may be saved. Compose observes the value, visibility and error.
 */
class ToggleSetting(
    value: Any?,
    visible: Boolean = true,
    @StringRes val labelRes: Int = 0,
    @StringRes val switchLabelRes: Int = 0,
    val propertyId: Int = -1,
) {
    var value: Any? by mutableStateOf(value)

    var isVisible: Boolean by mutableStateOf(visible)

    var isEnabled: Boolean by mutableStateOf(true)

    /**
     * The check run by [validate]; null means the setting is always valid.
     */
    var validate: (() -> Boolean)? = null

    private var error: Boolean by mutableStateOf(false)

    fun setValidator(check: () -> Boolean) {
        validate = check
    }

    /**
     * Runs the check and records the outcome; returns true when the value is valid.
     */
    fun validate(): Boolean {
        error = validate?.invoke() == false
        return !error
    }

    fun hasError(): Boolean = error

    fun updateError(hasError: Boolean) {
        error = hasError
    }

    fun updateValue(newValue: Any?) {
        value = newValue
    }

    fun updateVisibility(visible: Boolean) {
        isVisible = visible
    }
}
