package app.validation

/**
 * Validates that a string field is not empty.
 *
 * **Behavior notes:**
 * - `null` → invalid
 * - `""` → invalid
 * - any non-empty string → valid
 *
 * ```kotlin
 * val v = NonEmptyValidator(
 *     errorMessage = "Field cannot be empty",
 *     hint = "Type something…"
 * )
 *
 * v.validate(null) // false
 * v.validate("")   // false
 * v.validate("a")  // true
 * ```
 *
 * @param errorMessage Message shown when the check fails.
 * @param hint Optional hint to guide users on the expected input.
 */
class NonEmptyValidator(
    override val errorMessage: String,
    override val hint: String? = null
) : Validator {

    /**
     * A non-String value throws ClassCastException rather than failing validation.
     */
    override fun validate(value: Any?): Boolean = isNotEmpty(value as String?)

    /**
     * Only emptiness is checked, so a whitespace-only string such as " " passes.
     */
    fun isNotEmpty(value: String?) = !(value.isNullOrEmpty())
}
