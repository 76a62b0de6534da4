package com.britezo.fertility.ui.activities

import android.app.Activity
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.dordevan.coaching.ui.CoachingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.OviaTestApp
import testsupport.StandInApp
import testsupport.visibleTexts

/** Screens that show what the back-end stand-in holds, each opened by its holder tag or activity in the app. */
@RunWith(RobolectricTestRunner::class)
@Config(application = OviaTestApp::class)
class ContentScreensTest {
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

    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()

    private fun holder(tag: String) = open(Intent(context, FragmentHolderActivity::class.java).putExtra("fragTag", tag))

    /** The screen's texts once [ready] holds for them (about fifteen seconds at most). */
    private fun texts(screen: Activity, ready: (List<String>) -> Boolean): List<String> {
        repeat(3) { app.idleUntil { ready(visibleTexts(screen.window.decorView)) } }
        return visibleTexts(screen.window.decorView)
    }

    @Test
    fun goalsShowTheSavedValuesAndTheDefaultsOfTheRest() {
        app.call("update", """{"data":{"105":7}}""")
        val texts = texts(holder("GoalsFragment")) { "7" in it }
        // The sleep goal as saved; the weight goal, never set, with the server's default.
        assertEquals(texts.toString(), "7", texts[texts.indexOf("Sleep (hours)") + 1])
        assertTrue(texts.toString(), "Pregnancy weight gain (kg)" in texts)
    }

    @Test
    fun theHealthPlanLandingPageShowsTheDetailsSentBefore() {
        context.settings.setHpeFormSubmitted(true)
        app.call("update", """{"data":{"1197":{"first_name":"Ada","last_name":"Byron","date_of_birth":"1990-12-10","zip_code":"02139"}}}""")
        val texts = texts(holder("HPELandingPageFragment")) { "Byron" in it.joinToString() }
        assertTrue(texts.toString(), texts.joinToString().let { "Ada" in it && "02139" in it })
    }

    @Test
    fun aPathwayShowsItsTasksWithTheOnesDone() {
        app.call("health_pathways/task/101", """{"complete":true}""")
        val texts = texts(holder("HealthPathwaysFragment")) { "Book a preconception check-up" in it }
        assertTrue(texts.toString(), texts.containsAll(listOf("Prepare your body", "Start a prenatal vitamin with folic acid")))
    }

    @Test
    fun weekByWeekListsTheWeeksAndATapOpensTheWeeksPage() {
        val screen = holder("PregnancyByWeekFragment")
        val texts = texts(screen) { "Week 1" in it }
        assertTrue(texts.toString(), texts.containsAll(listOf("Week 1", "Week 2")))
        testsupport.tapText(screen.window.decorView, "Week 2")
        val page = shadowOf(screen).nextStartedActivity.getBundleExtra("arguments")!!
        assertEquals(app.url + "article/1002", page.keySet().map { "${page.get(it)}" }.first { it.startsWith("http") })
        assertTrue(app.call("article/1002").contains("What happens in week 2 of pregnancy."))
    }

    @Test
    fun theCoachingInboxShowsTheConversationsOfAnEligibleUser() {
        // Chosen employer with a sponsor form and verified: coaching is on and the user eligible.
        app.call("update", """{"data":{"227":2}}""")
        app.call("latest_value/245?do_verification=1")
        app.call("update", """{"data":{"3802":{"sender_id":11,"message_text":"How do I sleep better?","conv_subject":"Sleep"}}}""")
        val inbox = open(CoachingActivity.createIntent(context, "CoachingInboxFragment", null))
        val texts = texts(inbox) { "Sleep" in it }
        assertTrue(texts.toString(), texts.containsAll(listOf("Sleep", "How do I sleep better?")))
    }

    @Test
    fun withoutASponsorTheCoachingInboxOffersToStartAConversation() {
        app.call("update", """{"data":{"3802":{"sender_id":11,"message_text":"Hello","conv_subject":"Sleep"}}}""")
        val texts = texts(open(CoachingActivity.createIntent(context, "CoachingInboxFragment", null))) { it.isNotEmpty() }
        assertFalse(texts.toString(), "Sleep" in texts)
    }
}
