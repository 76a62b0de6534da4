/*
 * Checks PostalCodeValidator's per-country patterns, chosen from the country code in either case,
 * and the message resource each one records in matchedCountry.
 */
package app.validation

import app.resources.StringRes2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PostalCodeValidatorTest {
    @Test
    fun eachCountryHasItsOwnFormat() {
        val us = PostalCodeValidator(countryCode = "us")
        assertTrue(us.validate("12345"))
        assertTrue(us.validate("12345-6789"))
        assertFalse(us.validate("1234"))
        assertFalse(us.validate(""))
        // matchedCountry still names the US message after the empty input failed.
        assertEquals(StringRes2.postalCodeUs, us.matchedCountry)

        val ca = PostalCodeValidator(countryCode = "CA")
        assertTrue(ca.validate("A1B 2C3"))
        // The country code may be lowercase, but the postal code may not.
        assertFalse(ca.validate("a1b 2c3"))
        assertEquals(StringRes2.postalCodeCa, ca.matchedCountry)

        val gb = PostalCodeValidator(countryCode = "gb")
        assertTrue(gb.validate("SW1A 1AA"))
        // The UK pattern needs the space between the two halves.
        assertFalse(gb.validate("SW1A1AA"))

        assertTrue(PostalCodeValidator(countryCode = "au").validate("2000"))

        val other = PostalCodeValidator(countryCode = "fr")
        assertTrue(other.validate("75001"))
        // An unlisted country falls back to a loose pattern that takes digits and refuses markup,
        // and records the generic invalid message.
        assertFalse(other.validate("<b>"))
        assertEquals(StringRes2.postalCodeInvalid, other.matchedCountry)
    }

    @Test
    fun emptyPassesOnlyWhenAllowed() {
        assertTrue(PostalCodeValidator(allowEmpty = true).validate(null))
        assertFalse(PostalCodeValidator(allowEmpty = true).validate("abc"))
    }
}
