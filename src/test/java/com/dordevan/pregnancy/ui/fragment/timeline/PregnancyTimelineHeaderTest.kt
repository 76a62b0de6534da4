/*
 * Starts real app activities under Robolectric against a backend.BackendServer started once for
 * the class, whose URL goes into server.url before the application is created. Each test signs up
 * a new user with its own email, stores the token and pregnancy mode in the app's settings and
 * posts a due date. It then builds MainActivity with the choreographer paused and polls the main
 * looper until the expected texts appear. The tests cover the timeline header, the baby-size deep
 * link, the filter screen's round trip and the dated cards with their article link. All tests
 * share one server and its data, which is why the emails differ.
 */
package com.dordevan.pregnancy.ui.fragment.timeline

import android.os.Looper
import android.view.View
import app.weightchart.resources.IdRes
import androidx.test.core.app.ApplicationProvider
import com.britezo.fertility.application.FertilityApplication
import android.net.Uri
import com.britezo.fertility.ui.activities.FragmentHolderActivity
import com.britezo.fertility.ui.activities.IntentFilterActivity
import com.britezo.fertility.ui.activities.MainActivity
import com.dordevan.pregnancy.ui.fragment.BabySizeDialogFragment
import com.britezo.ovia.model.enums.AppMode
import java.time.Duration
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import testsupport.screenHolding
import testsupport.tapText
import testsupport.visibleTexts

/** A pregnant user's home: the timeline's header shows the week, day, trimester and due date the stand-in reads (1063). */
@RunWith(RobolectricTestRunner::class)
class PregnancyTimelineHeaderTest {
    companion object {
        /** The stand-in is named before the application starts, which reads its server there. */
        @BeforeClass
        @JvmStatic
        fun standIn() {
            // Port 0 lets the server take any free port; the URL ends in a slash, so paths are
            // appended without one.
            System.setProperty("server.url", "http://127.0.0.1:${backend.BackendServer.start(0)}/")
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            // The server stops before the property is cleared.
            backend.BackendServer.stop()
            System.clearProperty("server.url")
        }
    }

    /**
     * Non-null because the class setup set it before any test instance was built.
     */
    private val url = System.getProperty("server.url")!!
    private val app = ApplicationProvider.getApplicationContext<FertilityApplication>()

    /**
     * Posts JSON with the bearer token currently in app.settings and returns the body text; body!!
     * throws if the reply has none.
     */
    private fun post(path: String, json: String) = OkHttpClient().newCall(Request.Builder().url(url + path)
        .header("Authorization", "Bearer ${app.settings.accessToken}")
        .post(json.toRequestBody("application/json".toMediaType())).build()).execute().body!!.string()

    /** A new pregnant user, signed in as the app stores it, due in 100 days: 180 days since the start, 25 weeks and 5 days. */
    private fun pregnant(email: String): LocalDate {
        val body = """{"client_id":"id","client_secret":"secret","email":"$email","password":"secret12"}"""
        // The token is stored before any further post, since post reads it for its Authorization
        // header.
        app.settings.accessToken = JSONObject(post("signup", body)).getString("access_token")
        app.settings.setOnboardingPassed()
        app.settings.setAppMode(AppMode.PREGNANCY.mode)
        // The due date comes from today's clock, so the expected week stays fixed whatever day the
        // test runs.
        val due = LocalDate.now().plusDays(100)
        post("update", """{"data":{"202":{"${LocalDate.now()}":"$due"},"595":{"${LocalDate.now()}":3}}}""")
        return due
    }

    /**
     * Up to 60 rounds, each moving the main looper 100 ms and sleeping 50 ms for background work;
     * once done is true no more time is spent, and if it never is, the caller's assertion reports
     * it.
     */
    private fun until(done: () -> Boolean) = repeat(60) {
        if (!done()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    @Test
    fun thePregnancyTimelineHeaderShowsTheWeeksTrimesterAndDueDateOfTheStandIn() {
        // The second trimester.
        val due = pregnant("mia@example.com")

        // With the choreographer paused, frame callbacks run only as idleFor moves the clock.
        ShadowChoreographer.setPaused(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Each part is a separate text: trimester, weeks and days, the due month's short name in
        // the default locale, and its day number.
        val expected = listOf("2nd trimester", "25 weeks, 5 days",
            due.month.getDisplayName(TextStyle.SHORT_STANDALONE, Locale.getDefault()), due.dayOfMonth.toString())
        repeat(60) {
            if (!visibleTexts(main.window.decorView).containsAll(expected)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(50)
            }
        }
        val texts = visibleTexts(main.window.decorView)
        // The message lists every visible text, so a failure shows what was on screen.
        assertTrue(texts.toString(), texts.containsAll(expected))
    }

    @Test
    @Config(qualifiers = "h1600dp")
    fun theSizeLinkOpensTheBabysSizeAndTheFilterListsTheTimelinesEntries() {
        pregnant("ana@example.com")
        // The router is only created; its private handleUri is reached by reflection, and the
        // activity it starts becomes MainActivity's intent.
        val router = Robolectric.buildActivity(IntentFilterActivity::class.java).create().get()
        IntentFilterActivity::class.java.getDeclaredMethod("handleUri", Uri::class.java).apply { isAccessible = true }.invoke(router, Uri.parse("ovia://timeline/baby-size"))
        ShadowChoreographer.setPaused(true)
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(router).nextStartedActivity).setup().get()
        // Looked up by tag on each call, since the dialog fragment appears only after the link is
        // handled; null before then.
        val size = { main.supportFragmentManager.findFragmentByTag("BabyInfoFragment") as BabySizeDialogFragment? }
        until { size()?.dialog?.isShowing == true }
        // Week 25 of the stand-in's size table.
        val dialog = visibleTexts(size()!!.requireDialog().window!!.decorView)
        assertTrue(dialog.toString(), dialog.containsAll(listOf("a cauliflower", "About 34.6 cm long at week 25.")))
        // The dialog is dismissed before the wait, so the image's description is read from the
        // timeline itself.
        size()!!.dismiss()
        until { main.findViewById<View>(IdRes.baby_size_image)?.contentDescription != null }
        assertEquals("Your baby is about the size of a cauliflower",
            main.findViewById<View>(IdRes.baby_size_image).contentDescription)

        // The timeline's filter screen: a tap on [choice] there hands it back to the timeline.
        fun filter(choice: String): List<String> {
            // Opens the filter screen, waits for the started activity, builds it from the same
            // intent and waits until its list shows "Kick counts".
            tapText(main.window.decorView, "Filter timeline")
            until { shadowOf(main).peekNextStartedActivity() != null }
            val request = shadowOf(main).nextStartedActivity
            val filter = Robolectric.buildActivity(FragmentHolderActivity::class.java, request).setup().get()
            until { "Kick counts" in visibleTexts(filter.window.decorView) }
            // The texts are taken before the tap, so they show the list as it opened.
            val texts = visibleTexts(filter.window.decorView)
            // single throws unless exactly one view shows the choice's text, so a vague choice
            // fails here.
            ArrayList<View>().apply { filter.window.decorView.findViewsWithText(this, choice, View.FIND_VIEWS_WITH_TEXT) }.single().performClick()
            // Hands the filter screen's result back to the timeline as if it had returned.
            shadowOf(main).receiveResult(request, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
            return texts
        }
        // Two entries for today, one under 501 and one under 529; the Notes filter is expected to
        // keep only the first.
        post("update", """{"data":{"501":{"${LocalDate.now()} 09:00:00":"Felt hiccups"},"529":{"${LocalDate.now()} 10:00:00":"Scan at noon"}}}""")
        val texts = filter("Milestones")
        assertTrue(texts.toString(), texts.containsAll(listOf("Notes", "Milestones", "Appointments", "Kick counts", "Contractions")))
        // The chosen filter comes back to the timeline, whose bar names it.
        until { "Showing: Milestones" in visibleTexts(main.window.decorView) }
        assertTrue(visibleTexts(main.window.decorView).toString(), "Showing: Milestones" in visibleTexts(main.window.decorView))

        // With a filter on, the screen opens again to change it or clear it; the timeline shows the entries it keeps.
        assertTrue("Clear" in filter("Notes"))
        until { "Felt hiccups" in visibleTexts(main.window.decorView) }
        assertEquals(listOf(true, false), visibleTexts(main.window.decorView).let { listOf("Felt hiccups" in it, "Scan at noon" in it) })
        // Clear removes the filter: both entries show again and the bar no longer names a filter.
        filter("Clear")
        until { "Scan at noon" in visibleTexts(main.window.decorView) }
        val all = visibleTexts(main.window.decorView)
        assertTrue(all.toString(), all.containsAll(listOf("Felt hiccups", "Scan at noon")) && all.none { it.startsWith("Showing:") })
    }

    @Test
    @Config(qualifiers = "h1600dp")
    fun theTimelineShowsThePregnancyCardsDatedAndATapOpensTheCardsArticle() {
        pregnant("eva@example.com")
        ShadowChoreographer.setPaused(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        until { "Your first prenatal visit" in visibleTexts(main.window.decorView) }
        val texts = visibleTexts(main.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("Eating well in pregnancy", "Your first prenatal visit", "Today")))
        // Neither the fertility cards and prompt nor an unformatted date.
        assertTrue(texts.toString(), texts.none { "Drink enough water" in it || "Log your last period" in it || ":00:00" in it })

        // screenHolding narrows the tap to the view holding that card, so it hits this card's Read
        // more and not another card's.
        tapText(screenHolding(main.window.decorView, "Eating well in pregnancy"), "Read more")
        val article = shadowOf(main).nextStartedActivity
        val page = article.getBundleExtra("arguments")!!
        // The first value in the article's arguments that starts with "http" must be the server
        // URL plus "article/203"; first throws if there is none.
        assertEquals(url + "article/203", page.keySet().map { "${page.get(it)}" }.first { it.startsWith("http") })
    }
}
