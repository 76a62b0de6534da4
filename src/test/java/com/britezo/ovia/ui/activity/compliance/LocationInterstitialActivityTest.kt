package com.britezo.ovia.ui.activity.compliance

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.britezo.polonium.R
import com.britezo.polonium.ui.activity.WebViewActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.OviaTestApp
import testsupport.StandInApp
import testsupport.tapText
import testsupport.visibleTexts

/**
 * The location interstitial as Personal info starts it, against the back-end stand-in: it opens, its body holds
 * its link text and carries the link's address there (the address its tap handler opens), and Continue wants a place.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = OviaTestApp::class)
class LocationInterstitialActivityTest {
    private val context = ApplicationProvider.getApplicationContext<OviaTestApp>()
    private val app = StandInApp(context).apply {
        context.sessionTracker.onEnterForeground()
        signUp()
        context.settings.accessToken = prefs.accessToken
        System.setProperty("server.url", url)
    }

    @After
    fun stop() {
        System.clearProperty("server.url")
        app.stop()
    }

    @Test
    fun theBodyLinksItsLinkTextAndContinueWantsAPlace() {
        val screen = Robolectric.buildActivity(LocationInterstitialActivity::class.java,
            Intent(context, LocationInterstitialActivity::class.java)).setup().get()
        val root = screen.window.decorView
        // Nothing is read from the screen until the heading shows.
        app.idleUntil { visibleTexts(root).contains("Where do you live?") }
        val link = "Learn more about how we use your location."
        // single fails unless exactly one visible text ends with the link, so the explanation and
        // the link must be one text.
        val body = visibleTexts(root).single { it.endsWith(link) }
        assertTrue(body, body.startsWith("Your location lets us show you"))
        // start is the link's offset inside the body; annotations are asked for over exactly start
        // until start plus the link's length.
        val start = body.indexOf(link)
        // The node whose Text equals the whole body holds one annotated string, and that string
        // carries the link's address as a string annotation.
        val linked = find(compose(root)!!.semanticsOwner.unmergedRootSemanticsNode, body)!!
            .config[SemanticsProperties.Text].single().getStringAnnotations(start, start + link.length)
        assertEquals(listOf("https://example.com/privacy/location"), linked.map { it.item })
        // The annotation must cover exactly the link: a 60-character body ending in the
        // 42-character link gives the range 18 to 60.
        assertEquals(start to start + link.length, linked.single().start to linked.single().end)

        // Continue with no residence chosen leaves the location step showing once the looper has
        // idled.
        tapText(root, "Continue")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(visibleTexts(root).contains("Where do you live?"))
    }

    @Test
    fun theLinkedPageOpensInTheWebViewerUnderItsLinkTextOrTheViewersOwnTitle() {
        // Each call builds a fresh viewer from url and title extras and idles the main looper so
        // its web view has loaded.
        fun viewer(title: String?) = Robolectric.buildActivity(WebViewActivity::class.java,
            Intent(context, WebViewActivity::class.java).putExtra("url", "https://example.com/privacy/location")
                .putExtra("title", title)).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
        val titled = viewer("Learn more about how we use your location.")
        assertEquals("Learn more about how we use your location.",
            titled.actionBar!!.customView.findViewById<TextView>(R.id.title).text.toString())
        // The web view shadow's lastLoadedUrl is the address the viewer loaded.
        assertEquals("https://example.com/privacy/location",
            shadowOf(titled.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // An empty title leaves the viewer's own.
        val untitled = viewer("")
        assertEquals("", untitled.actionBar!!.customView.findViewById<TextView>(R.id.title).text.toString())
        // The expected title is the activity's manifest label, loaded through the package manager
        // rather than written out.
        assertEquals(context.packageManager.getActivityInfo(untitled.componentName, 0).loadLabel(context.packageManager), untitled.title)
    }

    /**
     * Depth-first search of the view tree for the first view that is a Compose root; null when
     * there is none, which the caller's !! turns into a failure.
     */
    private fun compose(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { compose(g.getChildAt(it)) } }

    /**
     * Depth-first search of the unmerged semantics tree for the first node whose Text list has an
     * entry equal to text; a node without Text counts as an empty list, and children are tried in
     * order.
     */
    private fun find(node: SemanticsNode, text: String): SemanticsNode? =
        if (node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }) node
        else node.children.firstNotNullOfOrNull { find(it, text) }
}
