package app.validation

import app.resources.StringRes2

/**
 * Validates postal codes across different countries using common regex patterns.
 *
 * This validator checks whether the input string matches the standard postal code format
 * for the country code provided (e.g., "us" for US Zip Codes, "ca" for Canadian Postal Codes).
 * Unknown country codes only reject angle brackets.
 *
 * Typical usage:
 * ```kotlin
 * // For a Canadian Postal Code
 * val validator = PostalCodeValidator(
 *     errorMessage = "Please enter a valid postal code",
 *     countryCode = "ca",
 *     allowEmpty = false
 * )
 * val isValid = validator.validate("A1B 2C3") // returns true
 *
 * // For a US Zip Code
 * val validator = PostalCodeValidator(
 *     errorMessage = "Please enter a valid zip code",
 *     countryCode = "us",
 *     allowEmpty = true
 * )
 * val isValid = validator.validate("12345") // returns true
 * ```
 *
 * @property errorMessage The message displayed when the postal code format is invalid.
 * @property countryCode The country code (US, CA, AU and GB have specific formats).
 * @property allowEmpty If true, an empty string will be considered valid.
 * @property hint An optional hint to guide the user on the expected format.
 */
class PostalCodeValidator(
    override val errorMessage: String = "",
    private val countryCode: String = "us",
    private val allowEmpty: Boolean = false,
    override val hint: String? = null
) : Validator {

    /**
     * Set before matching, so it records which country format the last isValidPostalCode call
     * used, whether the value passed or not.
     */
    var matchedCountry: Int = StringRes2.postalCodeUs
        private set

    override fun validate(value: Any?): Boolean = isValidPostalCode(value as String?)

    /**
     * allowEmpty decides only null and "". Non-empty values must match the pattern either way.
     */
    private fun matchesPattern(pattern: Regex, value: String?): Boolean {
        return if (allowEmpty) {
            value.isNullOrEmpty() || pattern.matches(value)
        } else {
            !value.isNullOrEmpty() && pattern.matches(value)
        }
    }

    fun isValidPostalCode(value: String?): Boolean {
        // The country code is compared case-insensitively, so "ca" and "CA" select the same
        // pattern.
        return when (countryCode.uppercase()) {
            "US" -> {
                matchedCountry = StringRes2.postalCodeUs
                // Five digits, optionally followed by a hyphen or whitespace and four digits.
                // "12345" and "12345-6789" pass.
                matchesPattern(
                    pattern = "^\\d{5}(?:[-\\s]\\d{4})?$".toRegex(),
                    value = value
                )
            }

            "CA" -> {
                matchedCountry = StringRes2.postalCodeCa
                // Letters must be uppercase, and any number of spaces may sit in the middle. "A1B
                // 2C3" and "A1B2C3" pass, while "a1b 2c3" fails.
                matchesPattern(
                    pattern = "^[ABCEGHJKLMNPRSTVXY]\\d[A-Z] *\\d[A-Z]\\d$".toRegex(),
                    value = value
                )
            }

            "AU" -> {
                matchedCountry = StringRes2.postalCodeAu
                // Regex.matches tests the whole input, so one alternative must cover the entire
                // value. "2000" and "0800" pass.
                matchesPattern(
                    pattern = "^(0[289][0-9]{2})|([1345689][0-9]{3})|(2[0-8][0-9]{2})|(290[0-9])|(291[0-4])|(7[0-4][0-9]{2})|(7[8-9][0-9]{2})$".toRegex(),
                    value = value
                )
            }

            "GB" -> {
                matchedCountry = StringRes2.postalCodeGb
                // Exactly one space is required before the final three characters, uppercase only.
                // "SW1A 1AA" passes and "SW1A1AA" fails.
                matchesPattern(
                    pattern = "^[A-Z]{1,2}[0-9R][0-9A-Z]? [0-9][ABD-HJLNP-UW-Z]{2}$".toRegex(),
                    value = value
                )
            }

            else -> {
                matchedCountry = StringRes2.postalCodeInvalid
                // Any other country code accepts text without '<' or '>', and matchedCountry
                // becomes postalCodeInvalid.
                matchesPattern(
                    pattern = "[^<>]*$".toRegex(),
                    value = value
                )
            }
        }
    }

    companion object
}
