/*
 * Starts PermissionRationaleActivity under OviaTestApp and checks that it finishes at once. It
 * must also start the fragment-holder screen tagged WebViewFragment, with the privacy policy URL
 * as its argument.
 */
package com.dordevan

import androidx.test.core.app.ApplicationProvider
import app.resources.StringRes2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.OviaTestApp

/** The health-permission rationale that the platform's health-data store opens, as the app's component injects it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = OviaTestApp::class)
class PermissionRationaleActivityTest {
    private val app = ApplicationProvider.getApplicationContext<OviaTestApp>()

    @Test
    fun theRationaleOpensThePrivacyPolicyInTheAppsWebViewAndCloses() {
        val rationale = Robolectric.buildActivity(PermissionRationaleActivity::class.java).setup().get()
        // setup() runs the lifecycle through resume, so the activity must already have asked to
        // finish by then.
        assertTrue(rationale.isFinishing)
        val page = shadowOf(rationale).nextStartedActivity
        assertEquals("WebViewFragment", page.getStringExtra("fragTag"))
        // The expected URL is read from the same string resource, so the test follows whatever
        // value that resource holds.
        assertEquals(app.getString(StringRes2.privacy_policy_url), page.getBundleExtra("arguments")!!.getString("url"))
    }
}
