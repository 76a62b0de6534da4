/*
 * Runs the coaching inbox screen under Robolectric against a local backend server that the
 * companion object starts once for the whole class. The server's address reaches the app through
 * the server.url system property, which is set before any test and cleared after the last one. The
 * test signs a member up through StandInApp and copies that member's token into the application's
 * settings, so the launched activity acts as the same member. It then seeds conversations through
 * ConversationRepository, opens CoachingInboxFragment inside CoachingActivity, and polls the
 * window texts until they settle before checking them.
 */
package com.dordevan.coaching.ui

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.network.OviaNetworkCommonModule
import com.dordevan.coaching.data.repository.ConversationRepository
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.OviaTestApp
import org.robolectric.Shadows.shadowOf
import testsupport.StandInApp
import testsupport.Windows
import java.time.Duration

/** The coaching inbox as its entry opens it in the real application, with a coach's and an advocate's conversation. */
@RunWith(RobolectricTestRunner::class)
@Config(application = OviaTestApp::class)
class CoachingInboxScreenTest {
    companion object {
        private lateinit var url: String

        @BeforeClass @JvmStatic
        fun server() {
            // Passing port 0 lets the server bind any free port; start returns the port it bound,
            // and that port goes into the URL.
            url = "http://127.0.0.1:${backend.BackendServer.start(0)}/"
            System.setProperty("server.url", url)
        }

        @AfterClass @JvmStatic
        fun stop() {
            backend.BackendServer.stop()
            // Clearing the property keeps later test classes from picking up the address of a
            // server that is now stopped.
            System.clearProperty("server.url")
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone's screen, which shows the three conversations
    fun theInboxListsEachConversationAndSpeaksTheCoachsStatus() {
        val app = ApplicationProvider.getApplicationContext<OviaTestApp>()
        // The session is put in the foreground before the activity is built, as it would be when
        // the app is in use.
        app.sessionTracker.onEnterForeground()
        val standIn = StandInApp(app, url).apply { signUp() }
        // The activity reads the real application's settings, so it needs the same access token
        // that StandInApp got at sign-up.
        app.settings.accessToken = standIn.prefs.accessToken
        val conversations = ConversationRepository(OviaNetworkCommonModule.provideMoshiBuilder().build(), standIn.rest)
        // Her employer, with a sponsor form, verified: her plan offers coaching.
        standIn.call("update", """{"data":{"227":5}}""")
        standIn.call("latest_value/245?do_verification=1")
        runBlocking {
            // The first two calls open conversations with senders 11 and 12. The third goes to
            // sender 11 again under its own subject, and the assertions expect it listed with its
            // own subject and preview.
            conversations.updateConversation(11, "Sleep", "How long should naps be?")
            conversations.updateConversation(12, "Benefits", "Is a breast pump covered?")
            // Two of the app's link phrases, support before health-pathways (listed twice): the preview keeps the text as written.
            conversations.updateConversation(11, "Pathways", "Can support or health-pathways help me?")
        }

        Robolectric.buildActivity(CoachingActivity::class.java,
            CoachingActivity.createIntent(app, "CoachingInboxFragment")).setup()
        // Each pass advances the main looper by 100 ms and then sleeps 50 ms of real time for
        // background network work. The loop ends once the "Benefits" subject is on screen, or
        // after 40 passes (about 2 s of real sleep); the assertions then report whatever was
        // shown.
        for (i in 1..40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if ("Benefits" in Windows.texts()) break
            Thread.sleep(50)
        }
        val shown = Windows.texts()
        for (text in listOf("Sleep", "How long should naps be?", "Benefits", "Is a breast pump covered?",
                "Pathways", "Can support or health-pathways help me?")) {
            assertTrue(shown.toString(), text in shown)
        }
        // Only the prefix of the coach's status text is checked, so any wording after it passes.
        assertTrue(shown.toString(), shown.any { it.startsWith("Coach, your coach, ") })
    }
}
