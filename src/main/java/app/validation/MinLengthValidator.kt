package app.validation

/**
 * Validates that an input string is at least a given [minLength].
 *
 * `null` always returns `false`.
 *
 * ```kotlin
 * val v = MinLengthValidator(
 *     errorMessage = "Field is too short",
 *     minLength = 5
 * )
 *
 * v.validate(null)       // false
 * v.validate("")         // false
 * v.validate("abcd")     // false (too short)
 * v.validate("abcde")    // true
 * ```
 *
 * @param errorMessage Message shown when the value is too short.
 * @param minLength The minimum allowed number of characters.
 * @param hint Optional user-facing hint to guide input expectations.
 */
class MinLengthValidator(
    override val errorMessage: String,
    private val minLength: Int,
    override val hint: String? = null
) : Validator {

    override fun validate(value: Any?): Boolean = isLongEnough(value as String?)

    /** Case (Error Message): Minimum length check */
    fun isLongEnough(value: String?): Boolean {
        // Only null is rejected outright. "" passes when minLength is 0, and spaces count toward
        // length, so "     " meets minLength 5.
        return value != null && value.length >= minLength
    }
}
