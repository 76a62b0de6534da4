package com.britezo.fertility.ui.activities

import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.britezo.fertility.application.FertilityPrefs
import com.britezo.ovia.model.ConfigModel
import com.britezo.fertility.application.FertilityApplication
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Coaching links of a user with coaching: the app's link screen opens the coaching tab of its main screen, which opens what the link names. */
@RunWith(RobolectricTestRunner::class)
class CoachingLinkTest {
    companion object {
        /** The stand-in is named before the application starts, which reads its server there. */
        @BeforeClass
        @JvmStatic
        fun standIn() {
            System.setProperty("server.url", "http://127.0.0.1:${backend.BackendServer.start(0)}/")
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            backend.BackendServer.stop()
            System.clearProperty("server.url")
        }
    }

    private val app = ApplicationProvider.getApplicationContext<FertilityApplication>().apply {
        val body = """{"client_id":"id","client_secret":"secret","email":"mia@example.com","password":"secret12"}"""
        val signUp = Request.Builder().url(System.getProperty("server.url") + "signup").post(body.toRequestBody("application/json".toMediaType()))
        settings.accessToken = JSONObject(OkHttpClient().newCall(signUp.build()).execute().body!!.string()).getString("access_token")
        // The account's sponsor (227, verified 245) offers coaching, as the main screen's settings read finds it again.
        val sponsor = """{"data":{"1161":1,"227":5,"245":1}}""".toRequestBody("application/json".toMediaType())
        OkHttpClient().newCall(Request.Builder().url(System.getProperty("server.url") + "update")
            .header("Authorization", "Bearer ${settings.accessToken}").post(sponsor).build()).execute().close()
        settings.setOnboardingPassed()
        (settings as FertilityPrefs).applyConfigModels(listOf(ConfigModel(1161, 1), ConfigModel(26, true)))
    }

    private fun settle() = repeat(60) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(50) }

    /** The main screen's tab a link opens, and the coaching screen that tab opens in turn (null when none). */
    private fun follow(link: String): Pair<String?, Intent?> {
        val router = Robolectric.buildActivity(IntentFilterActivity::class.java).create().get()
        IntentFilterActivity::class.java.getDeclaredMethod("handleUri", Uri::class.java).invoke(router, Uri.parse(link))
        val main = shadowOf(router).nextStartedActivity
        val home = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        repeat(3) { if (shadowOf(home).peekNextStartedActivity() == null) settle() }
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
