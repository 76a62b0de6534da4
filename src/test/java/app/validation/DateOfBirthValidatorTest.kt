/*
 * Checks DateOfBirthValidator's refusals and the lastFailure each one records: an unparsable
 * string, an age under thirteen, and a year of 1900 or earlier.
 */
package app.validation

import app.resources.StringRes2
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DateOfBirthValidatorTest {
    private val format = DateTimeFormatter.ofPattern("MM/dd/yyyy")

    @Test
    fun birthDateMustParseBeThirteenYearsBackAndAfter1900() {
        val validator = DateOfBirthValidator()
        assertTrue(validator.validate("01/15/1990"))

        assertFalse(validator.validate("1990-01-15"))
        assertEquals(StringRes2.invalidDate, validator.lastFailure)

        // Built from LocalDate.now() in MM/dd/yyyy, so the age limit is measured against the day
        // the test runs.
        assertFalse(validator.validate(LocalDate.now().minusYears(12).format(format)))
        assertEquals(StringRes2.minimumAgeNotMet, validator.lastFailure)
        assertTrue(validator.validate(LocalDate.now().minusYears(13).format(format)))

        // The last day of 1900 fails and the first day of 1901 passes.
        assertFalse(validator.validate("12/31/1900"))
        assertEquals(StringRes2.dateBeforeMinimumYear, validator.lastFailure)
        assertTrue(validator.validate("01/01/1901"))
    }
}
