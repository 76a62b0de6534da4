package app.validation

import android.util.Patterns

/**
 * Validates that a string is a valid email address using
 * [android.util.Patterns.EMAIL_ADDRESS].
 *
 * For consistency, empty strings (including null) are considered valid by default.
 * If you want to enforce non-empty input, combine with [NonEmptyValidator].
 *
 * ```kotlin
 * val v = EmailValidator(
 *     errorMessage = "Enter a valid email"
 * )
 *
 * v.validate(null)               // true
 * v.validate("")                 // true
 * v.validate("invalid-email")    // false
 * v.validate("test@example.com") // true
 * ```
 *
 * @param errorMessage Message rendered when the email is invalid.
 */
class EmailValidator(
    override val errorMessage: String
) : Validator {

    override fun validate(value: Any?): Boolean = isValidEmail(value as String?)

    override val hint: String? get() = super.hint

    fun isValidEmail(value: String?) =
        value.isNullOrEmpty() || Patterns.EMAIL_ADDRESS.matcher(value).matches()
}
