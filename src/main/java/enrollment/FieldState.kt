package enrollment

import androidx.annotation.StringRes
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * One wallet form input: its value (observed by Compose), the message shown when it fails its
 * check, and whether the last [validate] failed.
 */
class FieldState<T>(
    value: T,
    @StringRes val errorMessageRes: Int = 0,
    private val validator: ((T) -> Boolean)? = null,
) {
    var value: T by mutableStateOf(value)

    var hasError: Boolean by mutableStateOf(false)

    /** Stores a new value; the error flag is left as it is. */
    fun update(newValue: T) {
        value = newValue
    }

    fun clearError() {
        hasError = false
    }

    /** Runs the check and records the outcome; a field without one is always valid. */
    fun validate(): Boolean {
        hasError = validator?.invoke(value) == false
        return !hasError
    }
}
