package app.validation

import text.isValidName

/**
 * Validates that a string is not empty and is accepted by [isValidName].
 *
 * Typical usage:
 * ```kotlin
 * val validator = AlphanumericValidator(
 *     errorMessage = "Only letters and numbers are allowed",
 *     hint = "Letters and numbers only"
 * )
 * validator.validate("") // false
 * ```
 *
 * @property errorMessage Message shown when the input is rejected.
 * @property hint Optional hint to guide the user.
 */
class AlphanumericValidator(
    override val errorMessage: String = "",
    override val hint: String? = null
) : Validator {

    override fun validate(value: Any?): Boolean = isAlphanumeric(value as String?)

    /**
     * Null and "" are rejected before isValidName runs, so it never receives a null or empty value
     * here.
     */
    fun isAlphanumeric(value: String?) = !value.isNullOrEmpty() && value.isValidName(35)
}
