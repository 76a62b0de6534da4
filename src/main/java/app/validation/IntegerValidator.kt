package app.validation

/**
 * Validates a string field to ensure it represents a valid integer.
 *
 * This validator checks if the input string can be parsed as an [Int].
 * It is useful for fields where the user is expected to enter an integer value.
 *
 * Use [NumericRangeValidator] instead if you need to validate that the number falls within a specific range.
 *
 * **Typical usage:**
 * ```kotlin
 * val integerValidator = IntegerValidator(errorMessage = "Please enter a valid integer")
 * val isValid = integerValidator.validate("3") // returns true
 * val isInvalid = integerValidator.validate("three") // returns false
 * ```
 *
 * @property errorMessage The message displayed when the integer format is invalid.
 */
class IntegerValidator(
    override val errorMessage: String
) : Validator {

    override fun validate(value: Any?): Boolean = isInteger(value as String?)

    /**
     * Only whole numbers within Int range pass. "-12" is valid, while "3.0" and "2147483648" (one
     * past Int.MAX_VALUE) parse to null and fail.
     */
    fun isInteger(value: String?) = value?.toIntOrNull() != null
}
