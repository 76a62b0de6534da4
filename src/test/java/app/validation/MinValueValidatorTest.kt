/*
 * Checks MinValueValidator under Robolectric, whose real Resources supply the text of
 * errorMessage.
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
class MinValueValidatorTest {
    private val resources = RuntimeEnvironment.getApplication().resources

    @Test
    fun integerModeTakesWholeNumbersFromTheMinimumUp() {
        // Minimum 5; the third argument is false, so only whole numbers are taken.
        val validator = MinValueValidator(resources, 5, false)
        assertTrue(validator.validate("5"))
        assertFalse(validator.validate("4"))
        assertFalse(validator.validate("5.5"))
        assertFalse(validator.validate(null))
        // The message is still set after the null input and names the minimum.
        assertEquals("Enter a value of at least 5", validator.errorMessage)
    }

    @Test
    fun decimalModeTakesFractionsAndANegativeMinimumActsAsZero() {
        assertTrue(MinValueValidator(resources, 2, true).validate("2.5"))
        // A minimum of -5 acts as 0, so -1 is refused even though it lies above -5.
        assertFalse(MinValueValidator(resources, -5, true).validate("-1"))
    }
}
