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
import testsupport.linkUrls
import testsupport.visibleTexts

/**
 * Screens that show what the back-end stand-in holds, each opened by its holder tag or activity in the app. Each
 * class below has a sandbox of its own (its own package set), so a screen that failed to compose in another test
 * leaves the Compose runtime of these alone.
 */
abstract class StandInScreens {
    protected val context = ApplicationProvider.getApplicationContext<OviaTestApp>()
    protected val app = StandInApp(context).apply {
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

    /**
     * Starts whatever activity the intent names, resolved by class name, and takes it through its
     * lifecycle to resumed with setup().
     */
    protected fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()

    /**
     * The holder activity picks its fragment from the "fragTag" extra.
     */
    protected fun holder(tag: String) = open(Intent(context, FragmentHolderActivity::class.java).putExtra("fragTag", tag))

    /** The screen's texts once [ready] holds for them (about ten seconds at most), the screen's clock running on. */
    protected fun texts(screen: Activity, ready: (List<String>) -> Boolean): List<String> {
        // This makes at most 100 rounds. Each round moves the main looper's clock by 100 ms, which
        // is 10 s of screen time in all. It also sleeps 50 ms of real time, so work off the main
        // thread can land between checks.
        repeat(100) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            // Returns as soon as ready holds, reading the texts afresh for the caller.
            if (ready(visibleTexts(screen.window.decorView))) return visibleTexts(screen.window.decorView)
            Thread.sleep(50)
        }
        // If ready never holds, the last texts are returned rather than failing here, and the
        // caller's assertion message then shows them.
        return visibleTexts(screen.window.decorView)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = OviaTestApp::class, instrumentedPackages = ["contentscreenstest.sandbox"])
class ContentScreensTest : StandInScreens() {
    @Test
    fun goalsShowTheSavedValuesAndTheDefaultsOfTheRest() {
        // Seeded before the screen opens, so its first load already holds the value.
        app.call("update", """{"data":{"105":7}}""")
        val texts = texts(holder("GoalsFragment")) { "7" in it }
        // The sleep goal as saved; the weight goal, never set, with the server's default.
        assertEquals(texts.toString(), "7", texts[texts.indexOf("Sleep (hours)") + 1])
        assertTrue(texts.toString(), "Pregnancy weight gain (kg)" in texts)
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
        // The tap starts another activity instead of changing this screen. Robolectric records
        // that start rather than launching it.
        testsupport.tapText(screen.window.decorView, "Week 2")
        // The page's arguments bundle is searched for its first value starting with "http",
        // whatever key holds it.
        val page = shadowOf(screen).nextStartedActivity.getBundleExtra("arguments")!!
        assertEquals(app.url + "article/1002", page.keySet().map { "${page.get(it)}" }.first { it.startsWith("http") })
        assertTrue(app.call("article/1002").contains("What happens in week 2 of pregnancy."))
    }

    @Test
    fun withoutASponsorTheCoachingInboxOffersToStartAConversation() {
        app.call("update", """{"data":{"3802":{"sender_id":11,"message_text":"Hello","conv_subject":"Sleep"}}}""")
        // Any text at all means the screen has drawn. The assertion then checks that the subject
        // is absent.
        val texts = texts(open(CoachingActivity.createIntent(context, "CoachingInboxFragment", null))) { it.isNotEmpty() }
        assertFalse(texts.toString(), "Sleep" in texts)
    }
}

/** The sponsor's screens: the health-plan landing page and an eligible user's coaching inbox. */
@RunWith(RobolectricTestRunner::class)
@Config(application = OviaTestApp::class, instrumentedPackages = ["sponsorscreenstest.sandbox"])
class SponsorScreensTest : StandInScreens() {
    @Test
    fun theHealthPlanLandingPageShowsTheDetailsSentBefore() {
        context.settings.setHpeFormSubmitted(true)
        app.call("update", """{"data":{"1197":{"first_name":"Ada","last_name":"Byron","date_of_birth":"1990-12-10","zip_code":"02139"}}}""")
        // Matched on the joined texts, so a value inside a longer text also counts.
        val texts = texts(holder("HPELandingPageFragment")) { "Byron" in it.joinToString() }
        assertTrue(texts.toString(), texts.joinToString().let { "Ada" in it && "02139" in it })
    }

    @Test
    fun theCoachingInboxShowsTheConversationsOfAnEligibleUser() {
        // Chosen employer with a sponsor form and verified: coaching is on and the user eligible.
        app.call("update", """{"data":{"227":5}}""")
        app.call("latest_value/245?do_verification=1")
        app.call("update", """{"data":{"3802":{"sender_id":12,"message_text":"How do I sleep better?","conv_subject":"Sleep"}}}""")
        val inbox = open(CoachingActivity.createIntent(context, "CoachingInboxFragment", null))
        val texts = texts(inbox) { "Sleep" in it }
        assertTrue(texts.toString(), texts.containsAll(listOf("Sleep", "How do I sleep better?")))
    }

    @Test
    fun aWebAddressWithoutItsSchemeInAConversationLinksToItsPage() {
        app.call("update", """{"data":{"3802":{"sender_id":12,"message_text":"See www.example.com today","conv_subject":"Sleep"}}}""")
        val conversation = open(CoachingActivity.createIntent(context, "ConversationDetailsFragment",
            android.os.Bundle().apply { putLong("conversation_id", 1) }))
        texts(conversation) { "See www.example.com today" in it }
        assertEquals(listOf("http://www.example.com"), linkUrls(conversation.window.decorView))
    }
}

/** The fertility analysis screens of the More tab, the pregnancy calendar and the in-the-womb weeks. */
@RunWith(RobolectricTestRunner::class)
@Config(application = OviaTestApp::class, instrumentedPackages = ["analysisscreenstest.sandbox"])
class AnalysisScreensTest : StandInScreens() {
    private val today = java.time.LocalDate.now()

    @Test
    fun theCycleSummaryShowsTodaysTextsUnderTheirTitles() {
        // Two period days start 9 days ago, so that day is cycle day 1 and today is day 10. A
        // 28-day cycle puts the next start 28 days after the first, which is 28 - 9 = 19 days from
        // today.
        app.call("update", """{"data":{"10":{"${today.minusDays(9)}":2,"${today.minusDays(8)}":2}}}""")
        val texts = texts(holder("CycleSummaryFragment")) { it.any { t -> "Cycle day" in t } }
        assertTrue(texts.toString(), "Cycle day 10 of about 28: fertile phase." in texts)
        // The text that follows the "cycle" title is read as its body.
        assertEquals(texts.toString(), "Your next period is expected in 19 days.", texts[texts.indexOf("cycle") + 1])
    }

    @Test
    fun cycleTrendsShowEachCompletedCycleBesideTheAverage() {
        // Period starts 60, 30 and 4 days ago give completed cycles of 30 and 26 days, averaging
        // 28. The cycle begun 4 days ago is still running.
        val starts = listOf(60L, 30L, 4L).joinToString(",") { "\"${today.minusDays(it)}\":2" }
        app.call("update", """{"data":{"10":{$starts}}}""")
        val screen = holder("PelvoTiaFragment")
        var texts = texts(screen) { "Cycle length" in it }
        // The first cycle (30 days), then the average of both; the cycle in progress is left out.
        assertEquals(texts.toString(), listOf("30 days", "28 days"), texts.drop(texts.indexOf("Cycle length") + 1).take(2))
        // Moves to the second completed cycle (26 days); the average beside it stays 28.
        testsupport.tapText(screen.window.decorView, "Next cycle")
        texts = texts(screen) { "26 days" in it }
        assertEquals(texts.toString(), listOf("26 days", "28 days"), texts.drop(texts.indexOf("Cycle length") + 1).take(2))
    }

    @Test
    fun aWeekOfTheWombListOpensItsVisual() {
        val screen = holder("InTheWomb")
        texts(screen) { "Week 2" in it }
        testsupport.tapText(screen.window.decorView, "Week 2")
        // The tap records the week's viewer intent, which is then run as its own activity.
        val started = shadowOf(screen).nextStartedActivity
        val viewer = open(started)
        // Waits until the viewer has set a title.
        texts(viewer) { viewer.title != null }
        assertEquals("Week 2", viewer.title?.toString())
    }

    @Test
    fun aNewEntryReturnsToThePregnancyCalendarOnItsDay() {
        // What Firebase's init provider does on a phone, which this test application leaves out.
        com.google.firebase.FirebaseApp.initializeApp(context)
        context.settings.setAppMode(com.britezo.ovia.model.enums.AppMode.PREGNANCY.mode)
        // This is the start of the day 40 days back, in the device's zone, as epoch milliseconds.
        // The route asserted below must carry this same value.
        val day = today.minusDays(40).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()
        // As the entry screen asks for the calendar when it was the task's root.
        val intent = modules.DelegateHandlerModule.provideDelegateHandler().invoke(context, "PregnancyCalendarFragment",
            com.dordevan.calendar.pregnancy.ui.PregnancyCalendarFragment.createArguments(day))
        // The handler's intent resolves to MainActivity, which is cast so its navigator can be
        // read.
        val main = open(intent) as MainActivity
        texts(main) { it.isNotEmpty() }
        assertEquals(navigation.MainRoute.PregnancyCalendar(day), main.navigator.currentRoute())
    }

    @Test
    @Config(qualifiers = "h1600dp")
    fun aDatePickedFarOrNearScrollsThePregnancyCalendarToItsMonth() {
        com.google.firebase.FirebaseApp.initializeApp(context)
        context.settings.setAppMode(com.britezo.ovia.model.enums.AppMode.PREGNANCY.mode)
        val main = open(modules.DelegateHandlerModule.provideDelegateHandler().invoke(context, "PregnancyCalendarFragment",
            com.dordevan.calendar.pregnancy.ui.PregnancyCalendarFragment.createArguments(System.currentTimeMillis())))
        // Month headers are matched as the full month name followed by the four-digit year.
        val month = java.time.format.DateTimeFormatter.ofPattern("MMMM yyyy")
        // The month the calendar currently shows. Each round taps that header to open the picker.
        var shown = today
        // Three years back, then four months on from there.
        for (picked in listOf(today.minusYears(3), today.minusYears(3).plusMonths(4))) {
            texts(main) { shown.format(month) in it }
            testsupport.tapText(testsupport.screenHolding(main.window.decorView, shown.format(month)), shown.format(month))
            // The calendar fragment may sit at the top level or one level down in a child fragment
            // manager, so both levels are searched.
            val calendar = (main as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
                .flatMap { listOf(it) + it.childFragmentManager.fragments }.first { it is com.dordevan.calendar.pregnancy.ui.PregnancyCalendarFragment }
            texts(main) { calendar.childFragmentManager.findFragmentByTag("BrandedDatePickerDialog") != null }
            val dialog = (calendar.childFragmentManager.findFragmentByTag("BrandedDatePickerDialog") as androidx.fragment.app.DialogFragment).requireDialog()
            // Switches the Material date picker from its calendar view to text entry.
            dialog.findViewById<android.view.View>(com.google.android.material.R.id.mtrl_picker_header_toggle).performClick()
            // One round of idling, so the text input exists before it is looked up.
            texts(main) { true }
            val field = dialog.findViewById<com.google.android.material.textfield.TextInputLayout>(
                com.google.android.material.R.id.mtrl_picker_text_input_date).editText!!
            // The text entry takes the date as month/day/year.
            field.setText(java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy").format(picked))
            dialog.findViewById<android.view.View>(com.google.android.material.R.id.confirm_button).performClick()
            val texts = texts(main) { picked.format(month) in it }
            assertTrue(texts.toString(), picked.format(month) in texts)
            // The next round opens the picker from the newly shown month.
            shown = picked
        }
    }

    @Test
    @Config(qualifiers = "h1600dp")
    fun aPregnancyCalendarNoteIsListedOnItsDayAndCanBeDeleted() {
        com.google.firebase.FirebaseApp.initializeApp(context)
        context.settings.setAppMode(com.britezo.ovia.model.enums.AppMode.PREGNANCY.mode)
        val day = today.minusDays(3)
        // Notes are keyed by date and time. Two fall on the day and one on the day before, and
        // that last one must not be listed.
        app.call("update", """{"data":{"501":{"$day 09:30:00":{"1":"Felt the first kick"},"$day 18:00:00":{"2":"Craving lemons"},""" +
            """"${day.minusDays(1)} 10:00:00":{"1":"Slept badly"}}}}""")
        val millis = day.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()
        val main = open(modules.DelegateHandlerModule.provideDelegateHandler().invoke(context, "PregnancyCalendarFragment",
            com.dordevan.calendar.pregnancy.ui.PregnancyCalendarFragment.createArguments(millis)))
        // The notes tab is tapped once its label shows.
        texts(main) { "NOTES" in it }
        testsupport.tapText(testsupport.screenHolding(main.window.decorView, "NOTES"), "NOTES")
        val texts = texts(main) { "Felt the first kick" in it }
        // The day's two notes; the one of the day before is not listed.
        assertTrue(texts.toString(), texts.containsAll(listOf("Felt the first kick", "Craving lemons")) && "Slept badly" !in texts)

        // A long press on the note brings up the delete action waited for next.
        testsupport.longPressText(testsupport.screenHolding(main.window.decorView, "Felt the first kick"), "Felt the first kick")
        texts(main) { main.window.decorView.findViewById<android.view.View>(calendar.R.id.action_delete) != null }
        main.window.decorView.findViewById<android.view.View>(calendar.R.id.action_delete).performClick()
        // The confirmation shows in a separate window, so it is read through Windows rather than
        // through the activity's views.
        texts(main) { "Delete" in testsupport.Windows.texts() }
        testsupport.Windows.tap("Delete")
        texts(main) { "Felt the first kick" !in app.call("data/501/$day/$day") }
        val stored = app.call("data/501/$day/$day")
        // The other note of the same day must still be stored.
        assertTrue(stored, "Craving lemons" in stored && "Felt the first kick" !in stored)
    }
}
