package app.validation

import android.util.Patterns

/**
 * Validates that a string matches the [Patterns.WEB_URL] pattern.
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
     * Patterns.WEB_URL, so a URL inside other text fails.
     */
    fun isValidUrl(value: String?) = !value.isNullOrEmpty() && Patterns.WEB_URL.matcher(value).matches()

}
