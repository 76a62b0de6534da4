package app.validation

/**
 * Validates that a given field is not empty and contains no angle brackets i.e. `<` or `>`
 * (scripts, url, tags, etc.).
 *
 * Examples of VALID inputs:
 * ```kotlin
 * "Abc-def"
 * "Testin·test-funnychars"
 * "Eheiowfaewf"
 * "A.B-CDEF"
 * ```
 *
 * Example of INVALID inputs:
 * ```kotlin
 * "" // empty
 * "noui>dejaf[]_)" // >
 * "<doiubadjf_" // <
 * ">oisudfpoer" // >
 * ```
 *
 * Typical usage:
 * ```kotlin
 * val validator = NoAngleBracketsValidator(
 *     errorMessage = "Angle brackets are not allowed"
 * )
 * val isValid = validator.validate("Abc-def") // true
 * val isInvalid = validator.validate("Just now <") // false
 * ```
 *
 * @property errorMessage The message shown when the validation fails
 */
class NoAngleBracketsValidator(
    override val errorMessage: String,
    override val hint: String? = null
) : Validator {

    /**
     * A non-String value throws ClassCastException rather than failing validation.
     */
    override fun validate(value: Any?): Boolean = hasNoAngleBrackets(value as String?)

    /**
     * Unlike AllowedCharsValidator, empty input fails here. A single '<' or '>' anywhere rejects
     * the value, for example "a>b".
     */
    fun hasNoAngleBrackets(value: String?) =
        !value.isNullOrEmpty() && !value.contains(">") && !value.contains("<")
}
