package com.britezo.ovia.ui.activity.compliance

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.core.app.ApplicationProvider
import com.britezo.polonium.ui.activity.WebViewActivity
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

/** The location interstitial as Personal info starts it, against the back-end stand-in: its text and its link. */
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
    fun theLinkInTheBodyOpensItsPageAndContinueWantsACountry() {
        val screen = Robolectric.buildActivity(LocationInterstitialActivity::class.java,
            Intent(context, LocationInterstitialActivity::class.java)).setup().get()
        val root = screen.window.decorView
        app.idleUntil { visibleTexts(root).contains("Where do you live?") }
        val link = "Learn more about how we use your location."
        val body = visibleTexts(root).single { it.endsWith(link) }
        assertTrue(body, body.startsWith("Your location lets us show you"))

        tapText(root, "Continue")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(visibleTexts(root).contains("Where do you live?"))

        tapAt(root, body, body.indexOf(link) + 3)
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, opened.component!!.className)
        assertEquals("https://example.com/privacy/location", opened.getStringExtra("url"))
        assertEquals(link, opened.getStringExtra("title"))
    }

    /** A finger's tap on character [offset] of the Compose text [text]. */
    private fun tapAt(root: View, text: String, offset: Int) {
        val compose = compose(root)!!
        val node = find(compose.semanticsOwner.unmergedRootSemanticsNode, text)!!
        val layout = mutableListOf<TextLayoutResult>()
        node.config[SemanticsActions.GetTextLayoutResult].action!!.invoke(layout)
        val box = layout.single().getBoundingBox(offset)
        val x = node.positionInRoot.x + box.center.x
        val y = node.positionInRoot.y + box.center.y
        val now = SystemClock.uptimeMillis()
        val view = compose as View
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun compose(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { compose(g.getChildAt(it)) } }

    private fun find(node: SemanticsNode, text: String): SemanticsNode? =
        if (node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }) node
        else node.children.firstNotNullOfOrNull { find(it, text) }
}
