package com.britezo.fertility.ui.activities

import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.britezo.fertility.application.FertilityPrefs
import com.britezo.ovia.model.ConfigModel
import com.britezo.ovia.model.enums.LabcorpOnDemandABTest
import com.britezo.fertility.application.FertilityApplication
import navigation.MainRoute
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

/**
 * Links into the main screen's tabs: the app's link screen opens the tab the link names (the coaching tab of a user with
 * coaching, which opens what the link names; the lab-test tab of an account in the lab-test group).
 */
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

    private val app = ApplicationProvider.getApplicationContext<FertilityApplication>()

    /** [email]'s new US account, signed in as a finished log-in leaves the app, holding [values] (the data of an update). */
    private fun signIn(email: String, values: String) = with(app) {
        val body = """{"client_id":"id","client_secret":"secret","email":"$email","password":"secret12","country_code":"US"}"""
        val signUp = Request.Builder().url(System.getProperty("server.url") + "signup").post(body.toRequestBody("application/json".toMediaType()))
        settings.accessToken = JSONObject(OkHttpClient().newCall(signUp.build()).execute().body!!.string()).getString("access_token")
        update(values)
        settings.setOnboardingPassed()
    }

    private fun update(values: String) = OkHttpClient().newCall(Request.Builder().url(System.getProperty("server.url") + "update")
        .header("Authorization", "Bearer ${app.settings.accessToken}")
        .post("""{"data":$values}""".toRequestBody("application/json".toMediaType())).build()).execute().close()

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
        // The account's sponsor (227, verified 245) offers coaching, as the main screen's settings read finds it again.
        signIn("mia@example.com", """{"1161":1,"227":5,"245":1}""")
        (app.settings as FertilityPrefs).applyConfigModels(listOf(ConfigModel(1161, 1), ConfigModel(26, true)))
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

    /** The tab the main screen shows for [link], as the link screen opens it after checking the address is verified. */
    private fun open(link: String): Any? {
        val router = Robolectric.buildActivity(IntentFilterActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).create().get()
        repeat(3) { if (shadowOf(router).peekNextStartedActivity() == null) settle() }
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(router).nextStartedActivity).setup().get().navigator.currentRoute()
    }

    /** The account's settings, read as the main screen's start reads them, until [done]. */
    private fun readSettings(done: () -> Boolean) {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        repeat(3) { if (!done()) settle() }
    }

    @Test
    fun theLabTestLinkOpensTheLabTestTabInTheGroupAndTheTimelineOutsideIt() {
        // A verified (315) US account in the lab-test group (327 = 2); the stand-in has the lab-test feature (63) on.
        signIn("lea@example.com", """{"315":1,"327":2}""")
        val prefs = app.settings as FertilityPrefs
        readSettings { prefs.labcorpOnDemandABTest == LabcorpOnDemandABTest.LAB_TESTS_TAB }
        assertEquals(MainRoute.LabcorpOnDemand("https://www.ondemand.labcorp.com/womens-health-test?category_id=38" +
            "&utm_source=ovia&utm_medium=referral&utm_content=lab_tests"), open("ovia://on-demand"))

        // Moved to the control group (327 = 1), the account has no lab-test tab: the link opens the timeline.
        update("""{"327":1}""")
        readSettings { prefs.labcorpOnDemandABTest == LabcorpOnDemandABTest.CONTROL }
        assertEquals(MainRoute.FertilityTimeline(), open("ovia://on-demand"))
    }
}
