package app.validation

import text.isValidName

/**
 * Validates that a given field contains only allowed characters.
 *
 * An empty string is valid, `null` is invalid; any other input must be accepted by [isValidName].
 *
 * Typical usage:
 * ```kotlin
 * val validator = AllowedCharsValidator("Only letters, spaces, dots and dashes are allowed")
 * val isValid = validator.validate("") // true
 * val isInvalid = validator.validate(null) // false
 * ```
 *
 * @property errorMessage The message shown when the input contains unallowed characters.
 */
class AllowedCharsValidator(
    override val errorMessage: String = "",
    override val hint: String? = null
) : Validator {

    override fun validate(value: Any?): Boolean = hasAllowedChars(value as String?)

    /**
     * Unlike AlphanumericValidator, "" passes here without calling isValidName, and null always
     * fails. Pair with NonEmptyValidator to require input.
     */
    fun hasAllowedChars(value: String?) =
        value != null && (value.isEmpty() || value.isValidName(60))

}
