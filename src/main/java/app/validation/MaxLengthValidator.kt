package app.validation

import android.content.res.Resources
import app.resources.StringRes2
import com.squareup.phrase.Phrase

/**
 * Validates that an input string length is less than or equal to a given [characterLimit].
 *
 * For consistency, empty strings (including null) always return `false`.
 *
 * ```kotlin
 * val v = MaxLengthValidator(
 *     resources = resources,
 *     characterLimit = 5
 * )
 *
 * v.validate(null)       // false
 * v.validate("")         // false
 * v.validate("abcde")    // true (within limit)
 * v.validate("abcdef")   // false (too long)
 * ```
 *
 * @param characterLimit The maximum allowed number of characters.
 */
class MaxLengthValidator(
    private val resources: Resources,
    private val characterLimit: Int
) : Validator {

    /**
     * This is rebuilt from resources on every read, so the message always carries the current
     * characterLimit.
     */
    override val errorMessage: String
        get() = Phrase.from(resources, StringRes2.charactersLimitExceeded)
            .put("characters_limit", characterLimit)
            .format().toString()

    override fun validate(value: Any?): Boolean = isWithinLimit(value as String?)

    override val hint: String? get() = super.hint

    /** Case (Error Message): [StringRes2.charactersLimitExceeded] (Dynamic Character Limit) */
    fun isWithinLimit(value: String?): Boolean {
        // Null and "" fail regardless of the limit, so a characterLimit of 0 or less rejects
        // everything. Length counts UTF-16 chars, so one emoji may count as 2.
        return !value.isNullOrEmpty() && value.length <= characterLimit
    }
}
