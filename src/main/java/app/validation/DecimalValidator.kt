package app.validation

/**
 * Validates a string field to ensure it represents a valid decimal number.
 *
 * This validator checks if the input string can be parsed as a [Double].
 * It is useful for fields where the user is expected to enter a decimal value,
 * such as prices, measurements, or percentages.
 *
 * Use [NumericRangeValidator] instead if you need to validate that the number falls within a specific range.
 *
 * **Typical usage:**
 * ```kotlin
 * val decimalValidator = DecimalValidator(errorMessage = "Please enter a valid decimal number")
 * val isValid = decimalValidator.validate("3.14") // returns true
 * val isInvalid = decimalValidator.validate("three point one four") // returns false
 * ```
 *
 * @property errorMessage The message displayed when the decimal format is invalid.
 */
class DecimalValidator(
    override val errorMessage: String
) : Validator {

    /**
     * A non-String value such as a Double throws ClassCastException here instead of returning
     * false.
     */
    override fun validate(value: Any?): Boolean = isDecimal(value as String?)

    /**
     * Anything Kotlin parses as a Double passes, so "-2", ".5" and "1e3" are valid. Null and ""
     * fail.
     */
    fun isDecimal(value: String?) = value?.toDoubleOrNull() != null
}
