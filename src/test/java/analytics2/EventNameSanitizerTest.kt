/*
 * Checks that EventNameSanitizer keeps only letters, digits and underscores, and that names over
 * its length limit are abbreviated, stripped and cut to that limit.
 */
package analytics2

import org.junit.Assert.assertEquals
import org.junit.Test

class EventNameSanitizerTest {
    @Test
    fun shortNamesKeepOnlyLettersDigitsAndUnderscores() {
        assertEquals("Screen_View", EventNameSanitizer(40).sanitize("Screen_View!?"))
    }

    @Test
    fun longNamesAreAbbreviatedInOrderThenStrippedThenCut() {
        assertEquals("PDRsltsTpd", EventNameSanitizer(12).sanitize("ProviderDirectoryResultsTapped"))
        assertEquals("HlthCatRslts", EventNameSanitizer(12).sanitize("Health_Category_Results_Tapped_Event"))
    }
}
