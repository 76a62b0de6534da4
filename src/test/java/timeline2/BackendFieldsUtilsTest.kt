package timeline2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The image size a timeline card's body reads from its image URL. */
class BackendFieldsUtilsTest {

    @Test
    fun aSizedImageUrlWithoutAFileExtensionGivesNoSize() {
        assertEquals(300 to 200, parseSizeFromUrl("https://cdn.example.com/cards/tip_s_300_200.jpg"))
        assertNull(parseSizeFromUrl("https://cdn.example.com/cards/tip_s_300_200"))
    }
}
