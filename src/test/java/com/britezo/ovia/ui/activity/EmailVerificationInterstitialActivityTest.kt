/*
 * Opens EmailVerificationInterstitialActivity under OviaTestApp and checks that it shows the
 * account's email and what each of its three choices does. Each choice is tried on a freshly
 * opened activity: the button is tapped by its visible text, the activity must finish, and the
 * fragment tag of any started activity tells where the choice leads.
 */
package com.britezo.ovia.ui.activity

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import resources.R
import testsupport.OviaTestApp
import testsupport.tapText
import testsupport.visibleTexts

/** The e-mail verification interstitial as the app's component injects it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = OviaTestApp::class)
class EmailVerificationInterstitialActivityTest {
    private val app = ApplicationProvider.getApplicationContext<OviaTestApp>()

    private fun EmailVerificationInterstitialActivity.tap(text: String) = tapText(window.decorView, text)

    private fun opened() = Robolectric.buildActivity(EmailVerificationInterstitialActivity::class.java).setup().get()

    /**
     * Reads the fragTag extra of the next started activity, or null when nothing was started.
     */
    private fun EmailVerificationInterstitialActivity.next() = shadowOf(this).nextStartedActivity?.getStringExtra("fragTag")

    @Test
    fun thePromptShowsTheAccountsEmailAndEachChoiceClosesItWhereItLeads() {
        app.settings.userEmail = "mum@example.com"
        val later = opened()
        // The visible texts double as the failure message, showing what was on screen instead.
        assertTrue(visibleTexts(later.window.decorView).toString(), "mum@example.com" in visibleTexts(later.window.decorView))
        assertFalse(later.isFinishing)
        // The Check button only closes the prompt and starts nothing.
        later.tap(later.getString(R.string.Check_Button))
        assertTrue(later.isFinishing)
        assertNull(later.next())

        val verify = opened()
        verify.tap(verify.getString(R.string.Select_Profile_Continue_Button))
        assertTrue(verify.isFinishing)
        assertEquals("EmailVerificationFragment", verify.next())

        val change = opened()
        change.tap(change.getString(R.string.Select_Profile_Change_Confirmation_Link))
        assertTrue(change.isFinishing)
        assertEquals("PersonalInfoFragment", change.next())
    }
}
