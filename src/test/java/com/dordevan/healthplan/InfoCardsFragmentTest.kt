/*
 * Checks the benefit info cards' buttons: Skip on a card with more to follow, and Finish on the
 * last card, each finish the holder and start MainActivity. cardsScreen opens
 * FragmentHolderActivity on an unrelated tag, swaps in InfoCardsFragment with the given cards and
 * runs the main looper. This lets the new fragment's views exist before visibleTexts reads them.
 * The tests read and tap by visible text, so they follow the labels and the order the fragment
 * shows.
 */
package com.dordevan.healthplan

import android.content.Intent
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.britezo.fertility.ui.activities.FragmentHolderActivity
import com.britezo.fertility.ui.activities.MainActivity
import com.britezo.ovia.model.benefit.InfoCard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import org.robolectric.annotation.Config
import testsupport.OviaTestApp
import testsupport.tapText
import testsupport.visibleTexts

/** The benefit info cards as the health plan shows them after enrollment: in the app's fragment holder. */
@RunWith(RobolectricTestRunner::class)
@Config(application = OviaTestApp::class)
class InfoCardsFragmentTest {
    private val context = ApplicationProvider.getApplicationContext<OviaTestApp>()

    /**
     * Runs all work queued on the main looper, where fragment transactions and click handling run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun cardsScreen(vararg cards: InfoCard): FragmentHolderActivity {
        // The health plan replaces itself with the cards in its holder activity; any screen of the holder stands in for it.
        val screen = Robolectric.buildActivity(FragmentHolderActivity::class.java, Intent(context, FragmentHolderActivity::class.java)
            .putExtra("fragTag", "FilterFragment").putExtra("arguments", Bundle())).setup().get()
        screen.replaceFragment(InfoCardsFragment.newInstance(arrayListOf(*cards), hashMapOf("cardContent" to "WelcomeHealth")), "InfoCardsFragment", false)
        // Lets the replacement run before callers read or tap the screen.
        idle()
        return screen
    }

    @Test
    fun skippingOrFinishingTheCardsOpensThePlusBenefits() {
        val first = cardsScreen(InfoCard("", "Welcome to Plus", "Your benefits are ready."), InfoCard("", "Talk to a coach", "Coaches answer within a day."))
        // Only the first card's texts are visible, followed by Next and then Skip.
        assertEquals(listOf("Welcome to Plus", "Your benefits are ready.", "Next", "Skip"), visibleTexts(first.window.decorView))
        tapText(first.window.decorView, first.getString(R.string.text_button_skip))
        // Skip finishes the holder and starts MainActivity even with one card still unseen.
        assertTrue(first.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)

        // On the last card the button finishes and there is nothing left to skip.
        val last = cardsScreen(InfoCard("", "Talk to a coach", "Coaches answer within a day."))
        // A single card shows no Skip, and its button reads Finish instead of Next.
        assertEquals(listOf("Talk to a coach", "Coaches answer within a day.", "Finish"), visibleTexts(last.window.decorView))
        // Checked before the tap, so the later isFinishing shows the tap closed the screen, not
        // the setup.
        assertFalse(last.isFinishing)
        tapText(last.window.decorView, last.getString(R.string.text_button_finish))
        assertTrue(last.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(last).nextStartedActivity.component!!.className)
    }
}
