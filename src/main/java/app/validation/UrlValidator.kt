package app.validation

import android.util.Patterns

/**
 * Validates that a string matches the [Patterns.EMAIL_ADDRESS] pattern: each caller checks an
 * e-mail address (password reset, partner e-mail).
 *
 * Empty strings (including null) are invalid.
 *
 * ```kotlin
 * val v = UrlValidator(
 *     errorMessage = "Please enter a valid URL"
 * )
 *
 * v.validate(null)          // false
 * v.validate("")            // false
 * ```
 *
 * @param errorMessage Message shown when the URL is invalid.
 * @param hint Optional hint to guide the user on expected input.
 */
class UrlValidator(
    override val errorMessage: String = "",
    override val hint: String? = null
) : Validator {

    override fun validate(value: Any?): Boolean = isValidUrl(value as String?)

    /**
     * Null and "" fail before the matcher runs. matches() needs the entire string to fit
     * Patterns.EMAIL_ADDRESS, so an address inside other text fails.
     */
    fun isValidUrl(value: String?) = !value.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(value).matches()

}
