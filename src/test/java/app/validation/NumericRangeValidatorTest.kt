/*
 * Checks NumericRangeValidator with real Resources from Robolectric, which supply errorMessage.
 */
package app.validation

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NumericRangeValidatorTest {
    private val resources = RuntimeEnvironment.getApplication().resources

    @Test
    fun wholeNumbersMustLieInTheRange() {
        val validator = NumericRangeValidator(resources, 1, 10)
        // The upper bound is inclusive: 10 passes and 11 fails.
        assertTrue(validator.validate("10"))
        assertFalse(validator.validate("11"))
        // Decimals fail unless allowDecimal is set, as the last check shows.
        assertFalse(validator.validate("5.5"))
        // Null input is refused rather than throwing.
        assertFalse(validator.validate(null))
        assertTrue(NumericRangeValidator(resources, 1, 3, allowDecimal = true).validate("2.5"))
    }

    @Test
    fun negativeBoundsAreClampedAndTheMessageShowsThem() {
        val validator = NumericRangeValidator(resources, -5, 10)
        // The -5 bound is clamped to 0, so -1 falls outside and the message shows 0 to 10.
        assertFalse(validator.validate("-1"))
        assertEquals("Enter a number from 0 to 10", validator.errorMessage)
    }
}
