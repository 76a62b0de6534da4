package app.validation

import app.resources.StringRes2
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import text.isAfterYear
import text.isOlderThanYears
import text.isValidDate

/**
 * Validates a date-of-birth field: the value must be a date in [dateFormat] that passes
 * [DateExtensions.isValidDate], is older than [MINIMUM_AGE_YEARS] years and falls after [MIN_YEAR].
 *
 * Typical usage:
 * ```kotlin
 * val validator = DateOfBirthValidator(
 *     errorMessage = "Please enter a valid date of birth",
 *     dateFormat = "MM/dd/yyyy"
 * )
 * val isValid = validator.validate("01/15/1990")
 * if (!isValid) {
 *     // inspect lastFailure to show a more specific message
 *     val resId = validator.lastFailure
 * }
 * ```
 *
 * @param errorMessage Message shown when the date fails any check.
 * @param dateFormat The [java.time.format.DateTimeFormatter] pattern the input must match.
 * @param hint Optional placeholder hint for UI fields that display this validator.
 */
class DateOfBirthValidator(
    override val errorMessage: String = "",
    private val dateFormat: String = "MM/dd/yyyy",
    override val hint: String? = null
) : Validator {

    /**
     * Tracks the specific reason validation last failed. Initialized to
     * [StringRes2.invalidDate] until the first failing [validate] call updates it.
     */
    var lastFailure: Int = StringRes2.invalidDate
        /**
         * Only checkDate writes this. A passing call leaves the previous reason in place, so read
         * it only after validate returns false.
         */
        private set

    /**
     * Validates the supplied date string against the configured format and age rules.
     *
     * The decision is delegated to [parseDate], which in turn calls [checkDate] once the date is
     * parsed; [checkDate] also updates [lastFailure].
     *
     * @param value The raw date string entered by the user; expected as `String?`.
     * @return `true` if the value is a valid, age-appropriate date of birth in [dateFormat].
     */
    override fun validate(value: Any?): Boolean = parseDate(value as String?)

    /**
     * Attempts to parse [value] into a [LocalDate] using [dateFormat] and hands the result to
     * [checkDate] for the final pass/fail decision.
     *
     * A null or empty [value], or one that fails [DateExtensions.isValidDate] for the configured
     * [dateFormat], is handed on as `null`.
     *
     * @param value The raw date string to attempt to parse.
     * @return `true` if the resulting [LocalDate] satisfies all rules of [checkDate].
     */
    fun parseDate(value: String?): Boolean {
        // LocalDate.parse runs only after isValidDate accepts the string. Null, empty and rejected
        // input all become null and report invalidDate.
        val parsedDate = if (value.isNullOrEmpty() || !value.isValidDate(dateFormat)) {
            null
        } else {
            // Checked above against the same [dateFormat]
            LocalDate.parse(value, DateTimeFormatter.ofPattern(dateFormat))
        }
        // A null date goes on to checkDate instead of returning early, so every failure path sets
        // lastFailure in one place.
        return checkDate(parsedDate)
    }

    /**
     * Applies the age rules to an already-parsed [date], updating [lastFailure] to the specific
     * reason for rejection.
     *
     * Check order: nullity first (invalid date → [StringRes2.invalidDate]), then age
     * ([StringRes2.minimumAgeNotMet] when the date is NOT older than [MINIMUM_AGE_YEARS] years),
     * then the earliest boundary ([StringRes2.dateBeforeMinimumYear] when the date does NOT fall
     * after [MIN_YEAR]). The first check that fails stops evaluation.
     *
     * @param date The date to validate, or null if parsing failed upstream.
     * @return `true` only if [date] is non-null, older than [MINIMUM_AGE_YEARS] years, and after
     *   [MIN_YEAR].
     */
    fun checkDate(date: LocalDate?): Boolean = when {
        date == null -> {
            lastFailure = StringRes2.invalidDate
            false
        }

        // This is reached only for a non-null date. Example: with MINIMUM_AGE_YEARS = 13, a date
        // 12 years back fails here with minimumAgeNotMet.
        !date.isOlderThanYears(MINIMUM_AGE_YEARS) -> {
            lastFailure = StringRes2.minimumAgeNotMet
            false
        }

        // This is reached only once the age check passed. The exact boundary at MIN_YEAR itself is
        // whatever DateExtensions.isAfterYear decides.
        !date.isAfterYear(MIN_YEAR) -> {
            lastFailure = StringRes2.dateBeforeMinimumYear
            false
        }

        else -> true
    }

    /**
     * Both limits are fixed here, not per instance, so every DateOfBirthValidator applies the same
     * age and year bounds.
     */
    companion object {
        /** Minimum age in years a date of birth must reflect. */
        private const val MINIMUM_AGE_YEARS = 13

        /** Earliest acceptable calendar year. */
        private const val MIN_YEAR = 1900
    }
}
