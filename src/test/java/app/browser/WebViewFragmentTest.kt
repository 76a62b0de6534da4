package app.browser

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.britezo.fertility.ui.activities.FragmentHolderActivity
import app.resources.ViewIds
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
import testsupport.OviaTestApp

@RunWith(RobolectricTestRunner::class)
@Config(application = OviaTestApp::class)
class WebViewFragmentTest {
    /**
     * The test app's settings hold the user code that the loaded URL is built from.
     */
    private val app = ApplicationProvider.getApplicationContext<OviaTestApp>()

    /** The screen the app opens for [url], with the page view it shows. */
    private fun open(url: String): Pair<Activity, WebView> {
        val intent = WebViewFragment.createIntentForUrl(app, url)
        val activity = Robolectric.buildActivity(FragmentHolderActivity::class.java, intent).setup().get()
        return activity to activity.findViewById<WebView>(ViewIds.web_view)!!
    }

    @Test
    fun aPageOfTheAppsSitesOpensInTheAppWithTheUsersAccess() {
        // The code is set before the screen opens, because it is read while the first URL is
        // built.
        app.settings.setUserCode("CODE7")
        val (_, web) = open("https://survey.app-vendor.example/check-in")
        // For this host the loaded URL gets c (the user code), mode and user_type appended as a
        // query, in that order.
        assertEquals("https://survey.app-vendor.example/check-in?c=CODE7&mode=2&user_type=13", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun aPageAskingToCloseEndsTheScreenAsDone() {
        val (activity, web) = open("https://example.com/device")
        // A host outside the app's sites loads exactly as given.
        assertEquals("https://example.com/device", shadowOf(web).lastLoadedUrl)
        // The close request has no gesture. It reaches the client through shouldInterceptRequest,
        // not through shouldOverrideUrlLoading.
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://example.com/device/close-webview")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        shadowOf(web).webViewClient.shouldInterceptRequest(web, request)
        // Seeing a URL ending in close-webview finishes the activity with RESULT_OK.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun anIntentLinkOnAPageStartsOnlyABrowsableImplicitIntent() {
        // A browser on the phone that opens https links.
        val browser = ComponentName("com.example.browser", "com.example.browser.Main")
        // The browser takes https view intents in the DEFAULT and BROWSABLE categories, so the
        // intent parsed from the link has an activity to go to.
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(browser)
            addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT); addCategory(Intent.CATEGORY_BROWSABLE); addDataScheme("https")
            })
        }
        val (activity, web) = open("https://example.com/offers")
        val link = "intent://example.com/offer/7#Intent;scheme=https;end"
        // Returning true tells the WebView the client handled the link, so the page itself does
        // not load it.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, tap(link)))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Uri.parse("https://example.com/offer/7"), started.data)
        // The started intent has the BROWSABLE category, no component and no selector. So a page
        // can only reach activities that accept browsable links, never a named component.
        assertTrue(started.categories.orEmpty().contains(Intent.CATEGORY_BROWSABLE))
        assertNull(started.component)
        assertNull(started.selector)
    }

    @Test
    fun aMalformedIntentLinkOnAPageOpensNothing() {
        val (activity, web) = open("https://example.com/offers")
        // Without the closing "end" the link does not parse as an intent.
        val link = "intent://example.com/offer/7#Intent;scheme=https"
        // Returning false leaves the link to the WebView, and no activity is started.
        assertFalse(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, tap(link)))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    /**
     * A tapped link: a main-frame GET with a user gesture, built as the close request is but with
     * hasGesture true.
     */
    private fun tap(link: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(link)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
}
