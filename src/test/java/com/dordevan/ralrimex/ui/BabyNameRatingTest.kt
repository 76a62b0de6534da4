/*
 * Checks how setRatingText writes a popularity score into a plain TextView. It sets a band label
 * followed by stars and a content description of the label alone, and clears the text for null.
 */
package com.dordevan.ralrimex.ui

import android.app.Application
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BabyNameRatingTest {
    private val view = TextView(RuntimeEnvironment.getApplication())

    private fun rate(rating: Float?): String {
        setRatingText(view, rating)
        return view.text.toString()
    }

    @Test
    fun popularityBandsPickLabelAndStars() {
        // Worked bands: 0.02 gives Rare and one empty star. 0.026 gives Uncommon, 0.04 Popular,
        // 0.06 Very popular and 0.0869 Top pick, with one to four filled stars.
        assertEquals("Rare \u2606", rate(0.02f))
        assertEquals("Uncommon \u2605", rate(0.026f))
        assertEquals("Popular \u2605\u2605", rate(0.04f))
        assertEquals("Very popular \u2605\u2605\u2605", rate(0.06f))
        assertEquals("Top pick \u2605\u2605\u2605\u2605", rate(0.0869f))
        // The content description keeps the label without its stars.
        assertEquals("Top pick", view.contentDescription)
        assertEquals("", rate(null))
    }
}
