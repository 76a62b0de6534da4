package app.validation

import android.telephony.PhoneNumberUtils

/**
 * Validator for phone numbers with a minimum digit requirement.
 *
 * This validator uses Android's [PhoneNumberUtils.isGlobalPhoneNumber] for primary
 * validation and additionally requires at least [DEFAULT_DIGIT_LIMIT] digits.
 *
 * Common use cases for this validator include contact forms, user registration,
 * or anywhere a phone number is collected.
 *
 * Typical usage:
 * ```kotlin
 * val validator = PhoneNumberValidator(
 *     primaryErrorMessage = "Please enter a valid phone number",
 *     numberTooSmallErrorMessage = "Number is too short",
 *     allowEmpty = true
 * )
 * val isValid = validator.validate("") // true
 * ```
 */
class PhoneNumberValidator(
    private val primaryErrorMessage: String,
    private val numberTooSmallErrorMessage: String = primaryErrorMessage,
    private val allowEmpty: Boolean = false,
) : Validator {

    /**
     * True after a failed isGlobalPhoneNumber check, which selects primaryErrorMessage. False
     * after a too-short failure, which selects numberTooSmallErrorMessage. Success leaves it
     * unchanged.
     */
    private var lastWasTooShort: Boolean = true

    override val errorMessage: String get() = if (lastWasTooShort) primaryErrorMessage else numberTooSmallErrorMessage

    /**
     * Validates a phone number string.
     *
     * @param value The phone number to validate. Expected to be a String.
     * @return True if the phone number meets all validation criteria, otherwise false.
     */
    override fun validate(value: Any?): Boolean = isValidPhone(value as String?)

    override val hint: String? get() = super.hint

    fun isValidPhone(number: String?): Boolean {
        // Skip empty numbers if allowed
        if ((number.isNullOrEmpty()) && allowEmpty) {
            // Null or empty input returns early only when allowEmpty is set. Otherwise it goes on
            // to isGlobalPhoneNumber.
            return true
        }
        // Check basic validity
        if (!PhoneNumberUtils.isGlobalPhoneNumber(number)) {
            lastWasTooShort = true
            return false
        }

        // Check minimum digit requirement, counting digits only
        if (number != null && number.replace("\\D".toRegex(), "").length < DEFAULT_DIGIT_LIMIT) {
            // Separators are stripped before counting, so "+1 555-12" has 6 digits and fails here.
            lastWasTooShort = false
            return false
        }

        return true
    }

    companion object {
        /**
         * This is the minimum number of digits, with spaces, dashes and other non-digits excluded.
         */
        private val DEFAULT_DIGIT_LIMIT = 7
    }
}
