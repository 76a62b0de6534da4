package com.britezo.fertility.ui.activities

import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.britezo.fertility.application.FertilityPrefs
import com.britezo.ovia.model.ConfigModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.OviaTestApp
import testsupport.StandInApp

/** Coaching links of a user with coaching: the app's link screen opens the coaching tab of its main screen, which opens what the link names. */
@RunWith(RobolectricTestRunner::class)
@Config(application = OviaTestApp::class)
class CoachingLinkTest {
    private val context = ApplicationProvider.getApplicationContext<OviaTestApp>()
    private val app = StandInApp(context).apply {
        context.sessionTracker.onEnterForeground()
        signUp()
        context.settings.accessToken = prefs.accessToken
        System.setProperty("server.url", url)
        (context.settings as FertilityPrefs).applyConfigModels(listOf(ConfigModel(1161, 1), ConfigModel(26, true)))
    }

    @After
    fun stop() {
        System.clearProperty("server.url")
        app.stop()
    }

    /** The main screen's tab a link opens, and the coaching screen that tab opens in turn (null when none). */
    private fun follow(link: String): Pair<String?, Intent?> {
        val router = Robolectric.buildActivity(IntentFilterActivity::class.java).create().get()
        IntentFilterActivity::class.java.getDeclaredMethod("handleUri", Uri::class.java).invoke(router, Uri.parse(link))
        val main = shadowOf(router).nextStartedActivity
        val home = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        app.idleUntil { shadowOf(home).peekNextStartedActivity() != null }
        return main.getStringExtra("extraTag") to shadowOf(home).nextStartedActivity
    }

    @Test
    fun coachingLinksReachTheInboxAConversationOrANewMessage() {
        val (tab, none) = follow("ovia://native-health/coaching-messages")
        assertEquals("CoachingInboxFragment" to null, tab to none)

        val conversation = follow("ovia://messaging/message?conv_id=42").second!!
        assertEquals("ConversationDetailsFragment", conversation.getStringExtra("fragTag"))
        assertEquals(42L, conversation.getBundleExtra("arguments")!!.getLong("conversation_id"))

        val message = follow("ovia://messaging/compose-new-message?message=asking-for-provider-recommendations&sender_category=care-advocate").second!!
        assertEquals("StartConversationFragment", message.getStringExtra("fragTag"))
        val args = message.getBundleExtra("arguments")!!
        assertEquals(listOf("asking-for-provider-recommendations", "care-advocate"),
            listOf(args.getString("arg.pre_populated_message"), args.getString("arg.pre_selected_sender")))
    }
}
