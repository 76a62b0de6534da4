package com.britezo.fertility.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridView
import android.widget.ImageButton
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.form.section.ButtonGroupModel
import app.form.section.PeriodSection
import com.britezo.ovia.ui.fragment.SearchHospitalFragment
import com.britezo.ovia.viewmodel.UiState
import com.dordevan.doctorappointment.data.model.Appointment
import com.dordevan.doctorappointment.ui.AppointmentActivity
import resources.ResourceIds
import testsupport.Windows
import testsupport.typeText
import com.dordevan.dlp.LoadResult
import com.dordevan.pregnancy.ui.activity.AddEntryDelegateActivity
import com.dordevan.dlp.LogPageViewModel
import com.dordevan.dlp.NewLogPageFragment
import com.google.android.material.datepicker.MaterialDatePicker
import androidx.test.core.app.ApplicationProvider
import com.britezo.fertility.R
import org.junit.After
import res.PrimaryIds
import resources.DialogResources
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import testsupport.OviaTestApp
import testsupport.StandInApp
import testsupport.tapText
import testsupport.visibleTexts
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** Screens of the secondary-screen shell, opened by their tags, doing their jobs against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
// A phone of today's size, so the screens' lists show their controls without scrolling.
@Config(application = OviaTestApp::class, qualifiers = "w411dp-h891dp")
class HolderScreensJobTest {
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

    /** The screen of [tag] in the holder; frames come as the clock moves (see FormScreensJobTest.open). */
    private fun open(tag: String, args: Bundle? = null): FragmentHolderActivity {
        // This must run before buildActivity: with the Choreographer paused, setup() produces no
        // frames until idle moves the clock.
        ShadowChoreographer.setPaused(true)
        return Robolectric.buildActivity(FragmentHolderActivity::class.java,
            Intent(context, FragmentHolderActivity::class.java).putExtra("fragTag", tag).putExtra("arguments", args))
            .setup().get().also { idle() }
    }

    /** Moves the clock by [ms] (the screens' frames and the stand-in's answers come meanwhile). */
    private fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Moves the clock until [done] (about ten seconds at most). */
    private fun idleUntil(done: () -> Boolean) {
        repeat(100) { if (done()) return; idle(100); Thread.sleep(50) }
    }

    /** The names the stand-in holds under [vote] for the signed-in user. */
    private fun names(vote: String) = org.json.JSONObject(app.call("ralrimex/users/7/names")).getJSONArray(vote)
        .let { list -> (0 until list.length()).map { list.getJSONObject(it).getString("name") } }

    /** Taps [text] once the screen shows it. */
    private fun tap(activity: android.app.Activity, text: String) {
        // This holds the exception of the latest attempt only; a successful round sets it back to
        // null, so failure is non-null only when every round threw.
        var failure: Throwable? = null
        idleUntil { runCatching { tapText(activity.window.decorView, text) }.also { failure = it.exceptionOrNull() }.isSuccess }
        failure?.let {
            // This is a recursive dump of the semantics tree, indented two spaces per level,
            // attached to the error so a missing text can be matched against what the screen
            // actually exposes.
            fun SemanticsNode.dump(depth: Int): String = "  ".repeat(depth) + config.toString() + "\n" + children.joinToString("") { c -> c.dump(depth + 1) }
            // The original tapText exception is kept as the cause. The dump part prints "null"
            // when the window has no Compose root.
            throw AssertionError("$text: ${visibleTexts(activity.window.decorView)}\n" + composeRoot(activity.window.decorView)?.semanticsOwner?.unmergedRootSemanticsNode?.dump(0), it)
        }
    }

    /** Taps the last control on the screen showing [text] (any case), as a finger does: a section's title comes before its buttons. */
    private fun tapLast(activity: android.app.Activity, text: String) {
        // Nodes are flattened in pre-order (parent, then children in order), so lastOrNull picks
        // the deepest, latest-drawn match. For example, a section title "Cramps" above a "Cramps"
        // button resolves to the button.
        fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
        var node: SemanticsNode? = null
        idleUntil {
            node = composeRoot(activity.window.decorView)?.semanticsOwner?.unmergedRootSemanticsNode?.all()
                ?.lastOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.equals(text, true) } }
            node != null
        }
        // The text node itself often carries no click action, so the walk climbs to the nearest
        // ancestor that has OnClick. Reaching the root without one leaves node null.
        while (node != null && node!!.config.getOrNull(SemanticsActions.OnClick) == null) node = node!!.parent
        // If nothing was found or nothing was clickable, the failure message lists the screen's
        // visible texts.
        checkNotNull(node) { "$text: ${visibleTexts(activity.window.decorView)}" }.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** Touches the middle of the control described (its state told, or its field holding) as [description], as a finger does (press and release). */
    private fun touch(activity: android.app.Activity, description: String) {
        fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
        var node: SemanticsNode? = null
        idleUntil {
            // The layout pass runs first so that boundsInRoot on the chosen node reflects the
            // current frame rather than a stale one.
            node = composeRoot(activity.window.decorView)?.apply { measureAndLayoutForTest() }?.semanticsOwner?.unmergedRootSemanticsNode?.all()
                ?.firstOrNull { description in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() ||
                    it.config.getOrNull(SemanticsProperties.StateDescription)?.startsWith(description) == true ||
                    it.config.getOrNull(SemanticsProperties.EditableText)?.text == description }
            node != null
        }
        // The centre is in root coordinates in pixels, which is the space dispatchTouchEvent on
        // the Compose root view expects.
        val middle = checkNotNull(node) { "$description: ${visibleTexts(activity.window.decorView)}" }.boundsInRoot.center
        val root = composeRoot(activity.window.decorView)!!.view
        // A press and a release are sent at the same point, each with the current uptime, so
        // Compose sees a tap rather than a drag. Each event is recycled once dispatched.
        for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)) {
            val time = android.os.SystemClock.uptimeMillis()
            android.view.MotionEvent.obtain(time, time, action, middle.x, middle.y, 0).apply { source = android.view.InputDevice.SOURCE_TOUCHSCREEN }
                .also { root.dispatchTouchEvent(it) }.recycle()
        }
        idle(100)
    }

    /** Types [text] into the [index]th text field of the screen. */
    private fun type(activity: android.app.Activity, index: Int, text: String) {
        fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
        // The index counts only nodes with a SetText action, in pre-order, so 0 is the first field
        // on screen. An index past the last field throws IndexOutOfBoundsException.
        composeRoot(activity.window.decorView)!!.apply { measureAndLayoutForTest() }.semanticsOwner.unmergedRootSemanticsNode.all()
            .filter { it.config.getOrNull(SemanticsActions.SetText) != null }[index]
            .config[SemanticsActions.SetText].action!!.invoke(androidx.compose.ui.text.AnnotatedString(text))
        idle(100)
    }

    /** Turns the [index]th switch of the screen. */
    private fun toggle(activity: android.app.Activity, index: Int) {
        fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
        // Only nodes with a ToggleableState count, and the switch is flipped through its OnClick
        // action. A node with a toggleable state but no OnClick fails at the indexing get.
        composeRoot(activity.window.decorView)!!.apply { measureAndLayoutForTest() }.semanticsOwner.unmergedRootSemanticsNode.all()
            .filter { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }[index]
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle(100)
    }

    /**
     * This is a depth-first search for the first view implementing ViewRootForTest, the Compose
     * host. It returns null when the hierarchy holds no Compose content, which callers handle with
     * ?. or !!.
     */
    private fun composeRoot(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { composeRoot(group.getChildAt(it)) } }

    private fun FragmentHolderActivity.texts() = visibleTexts(window.decorView)

    @Test
    fun hospitalSearchNarrowsTheStatesHospitalsAndReturnsTheOneTapped() {
        val holder = open("SearchHospitalFragment", SearchHospitalFragment.newArguments("MA"))
        val field = holder.findViewById<EditText>(R.id.search_field)
        val results = holder.findViewById<RecyclerView>(R.id.search_results)
        idleUntil { results.childCount >= 4 }
        assertTrue(holder.texts().toString(), holder.texts().containsAll(listOf("Riverside Women's Health", "Hill Street Clinic", "Valley Fertility Center")))
        // One letter does not filter yet.
        field.setText("H")
        // A whole second of clock passes, so any delayed filtering for "H" would already have run
        // before the check.
        idle(1000)
        assertTrue(holder.texts().toString(), "Valley Fertility Center" in holder.texts())

        field.setText("Hill")
        idle(1000)
        idleUntil { "Valley Fertility Center" !in holder.texts() }
        assertFalse(holder.texts().toString(), "Valley Fertility Center" in holder.texts())
        val hill = (0 until results.childCount).map { results.getChildAt(it) }
            .first { "Hill Street Clinic" in visibleTexts(it) }
        // The click goes to the row's title view, and the screen is expected to finish with the
        // hospital's name under "keyHospitalName" in its result.
        hill.findViewById<TextView>(R.id.title).performClick()
        idleUntil { holder.isFinishing }
        assertEquals("Hill Street Clinic", shadowOf(holder).resultIntent.getStringExtra("keyHospitalName"))
    }

    @Test
    fun theDoctorFormStartsAtTheStateTheServerWorkedOut() {
        app.call("update", """{"data":{"317":{"${LocalDate.now()}":"WA"}}}""")
        val holder = open("DoctorProviderFragment")
        val state = holder.findViewById<TextView>(R.id.state_field)
        idleUntil { state.text.toString() == "Washington" }
        assertEquals("Washington", state.text.toString())
    }

    @Test
    fun aTimedContractionIsSavedWithItsIntensityAndSaveWaitsForTheTimer() {
        val holder = open("ContractionTimerFragment")
        // Save is tapped before the timer has run, and the check below expects no contraction part
        // (subtype 3) stored for today in series 505.
        tap(holder, context.getString(DialogResources.save))
        idle()
        val today = LocalDate.now()
        assertFalse(app.call("data/505/$today/$today").contains("\"subtype\":3"))

        tap(holder, context.getString(R.string.start_contraction))
        idle()
        // The control's merged text is its label and value joined by ", " (joinToString's default
        // separator), here the intensity label with the high-intensity value.
        tap(holder, listOf(context.getString(R.string.intensity), context.getString(PrimaryIds.INTENSITY_HIGH)).joinToString())
        tap(holder, context.getString(DialogResources.save))
        // Its intensity is stored as value 3 of part 3, beside its duration (1) and interval (2).
        idleUntil { app.call("data/505/$today/$today").contains("\"subtype\":3") }
        val saved = app.call("data/505/$today/$today")
        // The value is a JSON string ("3"), not a number, so the match includes the quotes.
        assertTrue(saved, saved.contains("\"subtype\":3,\"value\":\"3\""))
    }

    @Test
    fun aKickSessionIsSavedWithItsCountAndListedButSaveWaitsForTheSession() {
        val lmp = LocalDate.now().minusDays(200)
        // The first-trimester start is set to 200 days ago, and the stored sessions are later read
        // over the range from that day to today.
        app.prefs.setFirstTrimesterStartDate(lmp.toString())
        val holder = open("KickCounterFragment")
        val today = LocalDate.now()
        tap(holder, context.getString(DialogResources.save))
        idle()
        // A save with no session running must store no entry at all, so the check is for any
        // "subtype" key.
        assertFalse(app.call("data/551/$lmp/$today").contains("\"subtype\""))

        // The first touch hits the timer while it is described as stopped; the next three hit it
        // while it runs, and the count expected afterwards is 3.
        touch(holder, context.getString(kickcounter.R.string.timer_stopped_description))
        repeat(3) { touch(holder, context.getString(kickcounter.R.string.timer_running_description)) }
        tap(holder, context.getString(DialogResources.save))
        idleUntil { app.call("data/551/$lmp/$today").contains("\"subtype\":3") }
        assertTrue(app.call("data/551/$lmp/$today").contains("\"subtype\":3"))
        // The text expected in the list is built from the same plural resource with quantity 3, so
        // it follows the locale's wording.
        val shown = context.resources.getQuantityString(kickcounter.R.plurals.kick_count, 3, 3)
        idleUntil { shown in holder.texts() }
        assertTrue(holder.texts().toString(), shown in holder.texts())
    }

    @Test
    fun anAppointmentFromItsActivityIsSavedWithItsNoteOnceItsDoctorIsChosen() {
        val today = LocalDate.now()
        ShadowChoreographer.setPaused(true)
        // The appointment activity is built directly with a 9:30 appointment for today; the false
        // flag is passed through as createIntent takes it.
        val screen = Robolectric.buildActivity(AppointmentActivity::class.java,
            AppointmentActivity.createIntent(context, Appointment(today.atTime(9, 30)), false)).setup().get()
        // Opened from the app's own screens, not as a task of its own.
        shadowOf(screen).setIsTaskRoot(false)
        idleUntil { context.getString(ResourceIds.save_this_event) in Windows.texts() }
        typeText(screen.window.decorView, "Bring the scan")
        idle()
        Windows.tap(context.getString(ResourceIds.save_this_event))
        idle()
        // Saving before a doctor type is chosen must keep the note out of series 529 for today.
        assertFalse(app.call("data/529/$today/$today").contains("Bring the scan"))

        // This touches the doctor-type control by its description, made of the select label and
        // the "with" label joined by ", ".
        touch(screen, listOf(context.getString(ResourceIds.doctorTypeSelect), context.getString(ResourceIds.with)).joinToString())
        Windows.tap(context.getString(ResourceIds.doctorTypeMidwife))
        idle()
        Windows.tap(context.getString(ResourceIds.save_this_event))
        idleUntil { screen.isFinishing }
        val saved = app.call("data/529/$today/$today")
        // "09:30:00" is the time the Appointment was created with, so its presence shows the saved
        // entry is this appointment.
        assertTrue(saved, saved.contains("Bring the scan") && saved.contains("09:30:00"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aChangedInsightAnswerKeepsItsOnePinBesideTheNextQuestionsPin() {
        val holder = open("MyQFragment")
        // The last question shows first; a new user's shares are all 0%.
        touch(holder, "Rarely")
        touch(holder, "1 to 3 times, 0%")
        touch(holder, context.getString(R.string.previous_question))
        touch(holder, "Yes")
        // The title counts the pinned questions; it is read out as its description.
        fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
        // This collects every content description ending in "questions" across the tree, so a
        // second title or a duplicate would show up as an extra list entry.
        fun title() = composeRoot(holder.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode.all()
            .flatMap { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }.filter { it.endsWith("questions") }
        // A second of clock lets the pin change settle before the single title is read.
        idle(1000)
        assertEquals(listOf("2 questions"), title())
    }

    @Test
    fun theHealthAssessmentStoresOneAnswerOfTheFirstQuestionAndBothConditionsTicked() {
        // Both answers of the first question tapped, then two of the conditions.
        val screen = open("HealthAssessmentIntro")
        tap(screen, "Get started")
        tap(screen, "Good")
        tap(screen, "Excellent")
        tap(screen, "Next")
        tap(screen, "High blood pressure")
        tap(screen, "Diabetes")
        tap(screen, "Next")
        // The first question takes one answer (the last tapped), the conditions question both ticked.
        val answers = { org.json.JSONObject(app.call("latest_value/3901")).getJSONArray("3901")
            .let { list -> (0 until list.length()).map { list.getJSONObject(it).getJSONObject("value").getString("answer") } } }
        idleUntil { answers().size == 2 }
        // "1.1" is the last answer tapped for the first question; "2.5,2.6" is the two conditions
        // joined by a comma.
        assertEquals(listOf("1.1", "2.5,2.6"), answers())
    }

    /** The health-plan screen from its settings entry, past stage one as not employed, with [insurer] of [state]. */
    private fun healthPlanUnemployed(insurer: String, state: String = "California"): FragmentHolderActivity {
        // Paused before buildActivity, as in open, since this screen is built from its own intent
        // rather than through open.
        ShadowChoreographer.setPaused(true)
        // A date of birth stored earlier, which stage 2 shows as the field asks.
        app.call("update", """{"data":{"1197":{"first_name":"Ada","last_name":"","date_of_birth":"1985-11-30","zip_code":""}}}""")
        // The intent comes from HealthPlanFragment.createIntent, so the screen is hosted in
        // FragmentHolderActivity as it is from settings.
        val screen = Robolectric.buildActivity(FragmentHolderActivity::class.java,
            com.dordevan.healthplan.HealthPlanFragment.createIntent(context, context.settings, "settings", "settings")).setup().get()
        val s = { id: Int -> context.getString(id) }
        // The employment label shows only once stage one has drawn, so the touches below wait for
        // it first.
        idleUntil { s(R.string.employment_status_label) in Windows.texts() }
        // The control's description is its current value, then its label. "California" is what the
        // form starts with, whichever state is then picked from the popup.
        touch(screen, "California, " + s(R.string.health_plan_state_label))
        Windows.tap(state)
        idle()
        // The insurer field starts at the select placeholder, so it is found by that placeholder
        // and its label.
        touch(screen, s(R.string.select_placeholder) + ", " + s(R.string.health_plan_insurance_label))
        Windows.tap(insurer)
        idle()
        touch(screen, s(R.string.employed) + ", " + s(R.string.employment_status_label))
        Windows.tap(s(R.string.unemployed))
        idle()
        Windows.tap(s(R.string.continue_button))
        // Continue leads to stage two, whose first-name label marks it has opened; callers begin
        // typing from there.
        idleUntil { s(R.string.health_plan_first_name_label) in Windows.texts() }
        return screen
    }

    /**
     * The health-plan screen from its settings entry with Golden State Care and the employer found through the search
     * screen by [query] and tapped by its [name], past stage one, with stage two's details typed.
     */
    private fun healthPlanEmployedBy(query: String, name: String): FragmentHolderActivity {
        ShadowChoreographer.setPaused(true)
        val s = { id: Int -> context.getString(id) }
        // Unlike healthPlanUnemployed, no date of birth is seeded and the state is left as it
        // starts, California.
        val screen = Robolectric.buildActivity(FragmentHolderActivity::class.java,
            com.dordevan.healthplan.HealthPlanFragment.createIntent(context, context.settings, "settings", "settings")).setup().get()
        touch(screen, s(R.string.select_placeholder) + ", " + s(R.string.health_plan_insurance_label))
        Windows.tap("Golden State Care")
        idle()
        touch(screen, s(R.string.employer_name_placeholder))
        // Touching the employer field starts the search screen for a result. It is rebuilt here
        // from the captured intent as its own holder activity.
        val search = shadowOf(screen).nextStartedActivityForResult
        val finder = Robolectric.buildActivity(FragmentHolderActivity::class.java, search.intent).setup().get()
        // The field is looked up until it exists, because the search fragment's views are attached
        // only after the clock moves.
        idleUntil { finder.findViewById<EditText>(R.id.search_field) != null }
        finder.findViewById<EditText>(R.id.search_field).setText(query)
        val results = finder.findViewById<RecyclerView>(R.id.search_results)
        val found = { (0 until results.childCount).map { results.getChildAt(it) }.firstOrNull { name in visibleTexts(it) } }
        idleUntil { found() != null }
        found()!!.findViewById<TextView>(R.id.title).performClick()
        // The finder's result code and intent are handed back to the first screen as if it had
        // returned. Without this the employer stays empty.
        shadowOf(screen).receiveResult(search.intent, shadowOf(finder).resultCode, shadowOf(finder).resultIntent)
        Windows.tap(s(R.string.continue_button))
        idleUntil { s(R.string.health_plan_first_name_label) in Windows.texts() }
        // Fields by index: 0 first name, 1 last name, 2 date of birth as digits, 3 zip. "03071990"
        // is stored as 1990-03-07, as the enrolment-code test reads back.
        type(screen, 0, "Ada")
        type(screen, 2, "03071990")
        type(screen, 3, "90210")
        type(screen, 1, "Byron")
        return screen
    }

    @Test
    fun anUnemployedMemberOfAPlanWithNoBenefitIsNotVerified() {
        // The plan has no benefit form, and "not employed" (employer 2) names no sponsor: the details go with the
        // consent alone, the member check fails and the screen closes.
        val screen = healthPlanUnemployed("Golden State Care")
        type(screen, 0, "Ada")
        type(screen, 2, "03071990")
        type(screen, 3, "90210")
        type(screen, 1, "Byron")
        // Switch 0 is the consent; this test accepts nothing else before submitting.
        toggle(screen, 0)
        Windows.tap(context.getString(R.string.health_plan_compliance_submit))
        // An empty set of window texts means the enrolment screen has closed.
        idleUntil { Windows.texts().isEmpty() }
        // Three series are read in one query: 227 (employer, 2 here), 1196 (verified flag) and
        // 245, which stays 0 here while a completed enrolment stores 1.
        val stored = org.json.JSONObject(app.call("latest_value/227,1196,245"))
        assertEquals("2 false 0", "${stored.getJSONArray("227").getJSONObject(0).getInt("value")} " +
            "${stored.getJSONObject("1196").getBoolean("verified")} ${stored.getJSONObject("245").getInt("value")}")
        assertFalse(context.settings.isUserEnt)
    }

    @Test
    fun anEmployedMemberOfAPlanWithNoEmployerChosenGoesOnByThePlanAlone() {
        // "Employed" left as it is and no employer chosen: the plan alone lets Continue go on to stage 2.
        ShadowChoreographer.setPaused(true)
        val s = { id: Int -> context.getString(id) }
        // Built like the helpers' screens, but nothing of stage two is typed, since only Continue
        // is under test.
        val screen = Robolectric.buildActivity(FragmentHolderActivity::class.java,
            com.dordevan.healthplan.HealthPlanFragment.createIntent(context, context.settings, "settings", "settings")).setup().get()
        touch(screen, "California, " + s(R.string.health_plan_state_label))
        Windows.tap("Massachusetts")
        idle()
        touch(screen, s(R.string.select_placeholder) + ", " + s(R.string.health_plan_insurance_label))
        Windows.tap("Bay State Health Plan")
        idle()
        Windows.tap(s(R.string.continue_button))
        idleUntil { s(R.string.health_plan_first_name_label) in Windows.texts() }
        assertTrue(Windows.texts().toString(), s(R.string.health_plan_first_name_label) in Windows.texts())
        // Stage 1 stored the plan (513) and "employed" (310) with no employer (227).
        val stored = org.json.JSONObject(app.call("latest_value/227,513,310"))
        // A length of 0 for 227 means no employer entry was stored at all, not an entry with an
        // empty value.
        assertEquals("0 2 1", "${stored.getJSONArray("227").length()} ${stored.getJSONArray("513").getJSONObject(0).getInt("value")} " +
            "${stored.getJSONArray("310").getJSONObject(0).getInt("value")}")
    }

    @Test
    fun aSavedStageOneOpensFilledAgainFromTheLandingPageAfterAFailedVerification() {
        // Stage one with an employer found by the search, which no sponsor form names: the member check fails.
        val s = { id: Int -> context.getString(id) }
        val screen = healthPlanEmployedBy("acme", "Acme Health Partners")
        toggle(screen, 0)
        Windows.tap(s(R.string.health_plan_compliance_submit))
        idleUntil { s(R.string.health_plan_verification_failed_title) in Windows.texts() }
        // The landing page opens the enrolment again at stage one, as it was saved: the plan and the employer by its name.
        val landing = open("HPELandingPageFragment")
        // Its "Update information", or "Get started" where the failed check's answer came before the form's end was shown.
        val buttons = listOf(s(R.string.health_plan_update_information_button), s(R.string.health_plan_get_started))
        idleUntil { landing.texts().any { it in buttons } }
        // Whichever of the two buttons the landing page shows is the one tapped.
        tap(landing, landing.texts().first { it in buttons })
        idle()
        // Started activities are drained in order until one carries "fragTag", the enrolment
        // hosted again. If none does, first throws.
        val again = Robolectric.buildActivity(FragmentHolderActivity::class.java,
            generateSequence { shadowOf(landing).nextStartedActivityForResult?.intent }.first { it.hasExtra("fragTag") }).setup().get()
        fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
        // This gathers the content descriptions and editable texts of every node, so the exact
        // list below checks both labels and filled values.
        val shown = { composeRoot(again.window.decorView)?.semanticsOwner?.unmergedRootSemanticsNode?.all().orEmpty().flatMap {
            it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() + listOfNotNull(it.config.getOrNull(SemanticsProperties.EditableText)?.text) } }
        idleUntil { "Acme Health Partners" in shown() }
        // The order is the tree's pre-order: the step line, then state, plan, employment and
        // employer.
        assertEquals(listOf("Step 1 of 3", "California", "Golden State Care", s(R.string.employed), "Acme Health Partners"), shown())
    }

    @Test
    fun aSponsorAskingForAnEnrolmentCodeTakesAGoodOneToStageThree() {
        // Northwind Logistics (found by the search) verifies members by a code: none and one with an underscore are refused.
        val s = { id: Int -> context.getString(id) }
        val screen = healthPlanEmployedBy("northwind", "Northwind Logistics")
        // The enrolment-code field appears in stage two only because the chosen sponsor verifies
        // by code.
        assertTrue(Windows.texts().toString(), s(R.string.health_plan_extra_id_label) in Windows.texts())
        Windows.tap(s(R.string.health_plan_submit))
        idle()
        assertTrue(Windows.texts().toString(), "Enter your ID" in Windows.texts())
        // Field 4 is the enrolment code. A code with an underscore must leave the error shown and
        // the consents closed.
        type(screen, 4, "NW_2024")
        Windows.tap(s(R.string.health_plan_submit))
        idle()
        assertTrue(Windows.texts().toString(), "Enter your ID" in Windows.texts() && s(R.string.consents_title) !in Windows.texts())
        type(screen, 4, "NW-2024")
        Windows.tap(s(R.string.health_plan_submit))
        // Only the hyphenated code opens stage three.
        idleUntil { s(R.string.consents_title) in Windows.texts() }
        assertTrue(Windows.texts().toString(), s(R.string.consents_title) in Windows.texts())
        val stored = org.json.JSONObject(app.call("latest_value/1197")).getJSONObject("1197")
        // All four stage-two values are stored together under series 1197, with the date in ISO
        // form.
        assertEquals("Ada Byron 1990-03-07 NW-2024", listOf("first_name", "last_name", "date_of_birth", "enrollment_code").joinToString(" ") { stored.getString(it) })
    }

    @Test
    fun aHealthPlanEnrollmentRunsThroughItsThreeStagesToTheWelcomeCards() {
        val screen = healthPlanUnemployed("Bay State Health Plan", "Massachusetts")
        val s = { id: Int -> context.getString(id) }
        // This is the date of birth seeded by healthPlanUnemployed (1985-11-30), shown as
        // month/day/year.
        idleUntil { "11/30/1985" in Windows.texts() }
        assertTrue(Windows.texts().toString(), "11/30/1985" in Windows.texts())
        // Stage 2 without a last name stays, saying what is missing; the date typed on its number keyboard shows as a date.
        type(screen, 2, "03071990")
        // The eight digits typed come back formatted with slashes.
        assertTrue(Windows.texts().toString(), "03/07/1990" in Windows.texts())
        type(screen, 3, "02139")
        Windows.tap(s(R.string.health_plan_submit))
        idle()
        assertTrue(Windows.texts().toString(), "Enter your last name" in Windows.texts())
        type(screen, 1, "Byron")
        Windows.tap(s(R.string.health_plan_submit))
        idleUntil { s(R.string.consents_title) in Windows.texts() }
        // Stage 3 without the terms accepted stays, saying so.
        Windows.tap(s(R.string.submit))
        idle()
        // Submitting with neither switch on keeps stage three and shows its message.
        assertTrue(Windows.texts().toString(), "Choose whether you are enrolled" in Windows.texts())
        // Switches 0 and 1 are turned on before the submit that must succeed.
        toggle(screen, 0)
        toggle(screen, 1)
        Windows.tap(s(R.string.submit))
        idleUntil { "Welcome to your benefits" in Windows.texts() }
        assertTrue(Windows.texts().toString(), "Welcome to your benefits" in Windows.texts())
        val stored = org.json.JSONObject(app.call("latest_value/1197,1198,245"))
        assertEquals("Byron 1990-03-07", stored.getJSONObject("1197").let { it.getString("last_name") + " " + it.getString("date_of_birth") })
        // Series 1198 holds the consents: terms true and sharing type 1. Series 245 is 1 here,
        // against 0 in the unverified case.
        assertEquals("true 1 1", "${stored.getJSONObject("1198").getBoolean("terms")} ${stored.getJSONObject("1198").getInt("enterprise_data_sharing_type")} ${stored.getJSONObject("245").getInt("value")}")
    }

    @Test
    fun aLikedBabyNameVotedFromItsCardMovesToLovedOnTheStandIn() {
        context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).edit().putString("ralriMexUserId", "7").commit()
        // Two names (ids 1 and 3) start as liked; after the tap one has moved to "loves" while the
        // other stays in "likes".
        app.call("ralrimex/users/7/names", """[{"name_id":1,"vote":"like"},{"name_id":3,"vote":"like"}]""")
        val holder = open("RalriMexListFragment")
        val list = holder.findViewById<RecyclerView>(R.id.recycler)
        // The adapter and more than two rows must be bound before a card can be searched by its
        // name text.
        idleUntil { list.adapter != null && list.childCount > 2 }
        val ava = (0 until list.childCount).map { list.getChildAt(it) }
            .first { card -> card.findViewById<TextView>(R.id.name_text)?.text == "Ava" }
        ava.findViewById<Button>(R.id.like_button).performClick()
        idleUntil { names("loves") == listOf("Ava") }
        assertEquals(listOf("Ava"), names("loves"))
        assertEquals(listOf("Liam"), names("likes"))
    }

    @Test
    fun tappingABabyNameCardAnnouncesItExpandedThenCollapsed() {
        context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).edit().putString("ralriMexUserId", "7").commit()
        app.call("ralrimex/users/7/names", """[{"name_id":1,"vote":"like"},{"name_id":3,"vote":"like"}]""")
        val list = open("RalriMexListFragment").findViewById<RecyclerView>(R.id.recycler)
        idleUntil { list.adapter != null && list.childCount > 2 }
        // Accessibility is switched on before the taps so the shadow records the announcements
        // sent.
        val a11y = shadowOf(context.getSystemService(android.view.accessibility.AccessibilityManager::class.java)).apply { setEnabled(true) }
        repeat(2) {
            (0 until list.childCount).map { list.getChildAt(it) }.first { card -> card.findViewById<TextView>(R.id.name_text)?.text == "Ava" }
                .findViewById<View>(R.id.card_root).performClick()
            idle()
        }
        // Only announcement events are compared, each with its text parts joined, so other
        // accessibility events do not affect the check.
        assertEquals(listOf("Ava expanded", "Ava collapsed"), a11y.sentAccessibilityEvents
            .filter { it.eventType == android.view.accessibility.AccessibilityEvent.TYPE_ANNOUNCEMENT }.map { it.text.joinToString() })
    }

    @Test
    fun resettingTheBabyNamesLeavesOneSwipeHandlerOnTheList() {
        context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).edit().putString("ralriMexUserId", "7").commit()
        app.call("ralrimex/users/7/names", """[{"name_id":1,"vote":"like"}]""")
        val holder = open("RalriMexListFragment")
        val list = holder.findViewById<RecyclerView>(R.id.recycler)
        idleUntil { list.adapter != null && list.childCount > 2 }
        // The adapter instance before the reset; a different instance afterwards marks the list as
        // rebuilt.
        val first = list.adapter
        list.findViewById<View>(R.id.touch_area_button).performClick()
        // The reset is reached through the popup menu opened by the touch-area button, then
        // confirmed in the dialog found by its tag.
        org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.menu_action_item, 0)
        idle()
        (holder.supportFragmentManager.findFragmentByTag("RalriMexResetNamesDialog") as androidx.fragment.app.DialogFragment)
            .requireDialog().findViewById<View>(R.id.confirm_button).performClick()
        idleUntil { list.adapter !== first }
        // Each swipe handler (ItemTouchHelper) watches the list's rows; the one of the list before the reset is gone.
        val handlers = RecyclerView::class.java.getDeclaredField("mOnChildAttachStateListeners").apply { isAccessible = true }.get(list) as List<*>
        assertEquals(1, handlers.size)
    }

    @Test
    fun theGirlFilterFromTheMenuStacksGirlsAndNeutralNames() {
        val holder = open("RalriMexStackFragment")
        val stack = holder.supportFragmentManager.findFragmentByTag("RalriMexStackFragment")!!
        // ViewModelProvider on the fragment returns the instance the fragment itself uses, so the
        // state watched here is the screen's.
        val names = ViewModelProvider(stack)[com.dordevan.ralrimex.viewmodel.RalriMexStackViewModel::class.java].getStateLiveData()
        idleUntil { names.value != null }
        // The state before filtering; a new object in the LiveData marks the filter as applied.
        val unfiltered = names.value
        holder.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.baby_names_filter_gender, 0)
        idle()
        // The gender dialog lives in the stack fragment's child manager, not the activity's.
        val dialog = (stack.childFragmentManager.findFragmentByTag("GenderFilterDialog") as androidx.fragment.app.DialogFragment).requireDialog()
        dialog.findViewById<View>(R.id.feminine_button).performClick()
        // Passing on each name in turn shows the next, until none is left.
        val shown = mutableListOf<String>()
        idleUntil { names.value !== unfiltered }
        // Each pass shows the next card. The loop records names until the card view is no longer
        // shown, so the list holds every name of the filtered stack in order.
        while (holder.findViewById<View>(R.id.baby_names_stack_card).isShown) {
            shown += holder.findViewById<TextView>(R.id.baby_names_stack_name).text.toString()
            holder.findViewById<View>(R.id.baby_names_stack_pass).performClick()
            idle(100)
        }
        assertEquals(listOf("Ava", "Emma", "Riley", "Avery", "Mia"), shown)
    }

    @Test
    fun theLogPageShowsItsDayAndSavesALoggedPeriodFromTheToolbar() {
        val holder = open("NewLogPageFragment")
        val page = ViewModelProvider(holder.supportFragmentManager.findFragmentByTag("NewLogPageFragment")!!)[LogPageViewModel::class.java]
        // The page counts as loaded only when its state is a Success holding LoadingComplete.
        idleUntil { (page.state.value as? UiState.Success<*>)?.data is LoadResult.LoadingComplete }
        assertTrue(holder.findViewById<TextView>(R.id.date).text.isNotEmpty())
        // Today is the last day the page goes to.
        assertEquals(View.INVISIBLE, holder.findViewById<View>(R.id.next_date).visibility)

        val period = page.model.sections.first { it is PeriodSection }
        // This takes the second button of the period section's first button group, and it is
        // tapped by the label its text gives in this context.
        val started = (period.components.first { it is ButtonGroupModel } as ButtonGroupModel).buttons[1]
        tapLast(holder, started.text.contextLabel(context))
        // The wait ends when the section model reports that button as its selection, before Save
        // is pressed.
        idleUntil { period.matches(started) }
        holder.findViewById<ImageButton>(R.id.save_button).performClick()
        val today = LocalDate.now()
        // An entry with data_pid 10 in series 1144 for today is what this test expects the saved
        // period to be.
        idleUntil { app.call("data/1144/$today/$today").contains("\"data_pid\":10") }
        val saved = app.call("data/1144/$today/$today")
        assertTrue(saved, saved.contains("\"data_pid\":10"))
    }

    @Test
    fun theLogPageOfTwoDaysAgoSavesTheSymptomsAndMoodTappedOnThatDay() {
        val day = LocalDate.now().minusDays(2)
        // createArgs opens the page on a date other than today; its date label must read "2 days
        // ago".
        val holder = open("NewLogPageFragment", NewLogPageFragment.createArgs(day))
        val page = ViewModelProvider(holder.supportFragmentManager.findFragmentByTag("NewLogPageFragment")!!)[LogPageViewModel::class.java]
        idleUntil { (page.state.value as? UiState.Success<*>)?.data is LoadResult.LoadingComplete }
        assertEquals("2 days ago", holder.findViewById<TextView>(R.id.date).text.toString())

        // tapLast picks the last node with the text, so the item's button is tapped rather than a
        // section title with the same word.
        for (item in listOf("Cramps", "Headaches", "Calm")) tapLast(holder, item)
        holder.findViewById<ImageButton>(R.id.save_button).performClick()
        idleUntil { app.call("data/1144/$day/$day").contains("\"data_pid\":16") }
        val saved = org.json.JSONObject(app.call("data/1144/$day/$day")).getJSONArray("1144").let { list ->
            (0 until list.length()).map { list.getJSONObject(it) }.map { it.getInt("data_pid") to it.getInt("data_pid2") } }
        // The three items are stored as three (data_pid, data_pid2) pairs, two under 18 and one
        // under 16. A set is compared, so order is not checked.
        assertEquals(setOf(18 to 7, 18 to 3, 16 to 9), saved.toSet())
        val today = LocalDate.now()
        // Nothing under 18 for today shows the symptoms went to the page's day only.
        assertFalse(app.call("data/1144/$today/$today").contains("\"data_pid\":18"))
    }

    @Test
    fun theLogPagesSectionsAreHiddenAndSavedButNotAllOfThem() {
        val holder = open("CustomizeLogPageFragment")
        val list = holder.findViewById<RecyclerView>(R.id.recycler_view)
        // At least ten sections must be in the adapter, since the test walks positions 0 to 9.
        idleUntil { (list.adapter?.itemCount ?: 0) >= 10 }
        // The list is scrolled to the position and the clock moved before the holder is read, so
        // off-screen rows get bound. Every call re-reads the current view.
        fun row(i: Int): View { list.scrollToPosition(i); idle(100); return list.findViewHolderForAdapterPosition(i)!!.itemView }
        fun title(i: Int) = row(i).findViewById<TextView>(R.id.section_title)
        assertEquals("Period, shown", title(0).contentDescription.toString())
        // Hiding every section is refused.
        (0 until 10).forEach { row(it).performClick() }
        assertEquals("Period, hidden", title(0).contentDescription.toString())
        holder.findViewById<View>(R.id.save_button).performClick()
        idle()
        assertEquals(context.getString(R.string.no_section_enabled),
            ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text.toString())
        // A refused save leaves the screen open.
        assertFalse(holder.isFinishing)

        (0 until 10).filter { title(it).text !in listOf("Symptoms", "Moods") }.forEach { row(it).performClick() }
        holder.findViewById<View>(R.id.save_button).performClick()
        idleUntil { holder.isFinishing }
        val stored = org.json.JSONObject(app.call("latest_value/243")).getJSONArray("243").let { saved ->
            (0 until saved.length()).map { saved.getJSONObject(it) } }
        assertEquals(listOf("Symptoms", "Moods"), stored.filter { !it.getBoolean("is_enabled") }.map { it.getString("section_title") })
        // All ten sections are stored, each with its is_enabled flag, not just the hidden ones.
        assertEquals(10, stored.size)
    }

    @Test
    fun aNoteIsSavedOnTheDayPickedInTheDatePickerButNotWithoutText() {
        // The first and second of the current month. Both fall in the same month whatever today
        // is, so the picker's "2" is the second day.
        val first = LocalDate.now().withDayOfMonth(1)
        val second = first.plusDays(1)
        ShadowChoreographer.setPaused(true)
        // The entry form opens for series 501 on the first at noon.
        val entry = Robolectric.buildActivity(AddEntryDelegateActivity::class.java,
            AddEntryDelegateActivity.createWithDate(context, 501, 1, first.atTime(12, 0))).setup().get()
        idleUntil { entry.findViewById<View>(R.id.btn_entry_date) != null }
        entry.findViewById<View>(R.id.add_entry_button).performClick()
        idle()
        // Adding with no text must show the required label rather than save.
        assertTrue(entry.findViewById<View>(R.id.required_label).isShown)

        entry.findViewById<View>(R.id.btn_entry_date).performClick()
        val form = entry.supportFragmentManager.fragments.single()
        // The picker is a child of the form fragment, which is the holder's only fragment, and it
        // is waited for until shown.
        idleUntil { form.childFragmentManager.findFragmentByTag("BrandedDatePickerDialog") != null }
        val dialog = (form.childFragmentManager.findFragmentByTag("BrandedDatePickerDialog") as MaterialDatePicker<*>).requireDialog()
        idleUntil { day(dialog.window!!.decorView, "2") != null }
        val (grid, day) = day(dialog.window!!.decorView, "2")!!
        // The day cell is clicked through its grid with its own position, as a tap on the calendar
        // would do.
        grid.performItemClick(day, grid.getPositionForView(day), 0)
        dialog.findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
        idle()
        // The date field must show the picked day in "MMM d, yyyy", the pattern the test builds.
        assertEquals(DateTimeFormatter.ofPattern("MMM d, yyyy").format(second),
            entry.findViewById<EditText>(R.id.btn_entry_date).text.toString())

        entry.findViewById<EditText>(R.id.entry_text).setText("First kicks")
        entry.findViewById<View>(R.id.add_entry_button).performClick()
        idleUntil { app.call("data/501/$second/$second").contains("First kicks") }
        assertTrue(app.call("data/501/$second/$second").contains("First kicks"))
        // The note must be stored only on the picked day, not the day the form opened with.
        assertFalse(app.call("data/501/$first/$first").contains("First kicks"))
    }

    @Test
    fun backFromANoteOpenedFromTheListGoesToTheListAndThenToThePregnancyCalendar() {
        ShadowChoreographer.setPaused(true)
        val entry = Robolectric.buildActivity(AddEntryDelegateActivity::class.java,
            AddEntryDelegateActivity.createWithDate(context, 501)).setup().get()
        idle()
        // The first note kind from AddEntryData is tapped by its label to open its form.
        tap(entry, context.getString(com.dordevan.pregnancy.model.AddEntryData.getAllNotes().first().textResId))
        idleUntil { entry.findViewById<View>(R.id.btn_entry_date) != null }
        entry.onBackPressedDispatcher.onBackPressed()
        idle()
        // The first back closes the form (its date field is gone) while the activity stays open on
        // the list.
        assertTrue(entry.findViewById<View>(R.id.btn_entry_date) == null && !entry.isFinishing)
        entry.onBackPressedDispatcher.onBackPressed()
        idle()
        // The parent task is rebuilt (its flags start a new task) instead of the app closing.
        val parent = shadowOf(entry).nextStartedActivity
        // The flags are cleared on a copy before comparing URIs, so only the target and extras are
        // compared with the calendar intent.
        assertEquals(MainActivity.createFragmentIntent(context, "PregnancyCalendarFragment").toUri(0),
            parent?.let { Intent(it).setFlags(0).toUri(0) })
    }

    /** The day [text] of the month on show in a date picker, with its grid. */
    private fun day(view: View, text: String): Pair<GridView, View>? = when (view) {
        is GridView -> (0 until view.childCount).map { view.getChildAt(it) }
            .firstOrNull { (it as? TextView)?.text == text }?.let { view to it }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { day(it.let { view.getChildAt(it) }, text) }
        else -> null
    }
}
