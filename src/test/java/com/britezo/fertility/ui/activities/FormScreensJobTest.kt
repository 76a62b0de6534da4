package com.britezo.fertility.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import app.resources.ViewIds
import com.britezo.ovia.data.model.enums.DueDateMethod
import com.britezo.ovia.model.enums.AppMode
import com.britezo.ovia.ui.fragment.settings.emailverification.EmailIdentityVerificationFragment
import com.britezo.ovia.ui.fragment.settings.emailverification.EmailIdentityVerificationViewModel
import com.dordevan.calendar.OviaCalendarView
import com.dordevan.profile.fertility.trackpregnancy.TrackPregnancyViewModel
import com.dordevan.profile.mypartner.PartnerSettingsViewModel
import com.dordevan.profile.personalinfo.PersonalInfoViewModel
import com.dordevan.reportloss.viewmodel.FertilityReportLossViewModel
import com.prolificinteractive.materialcalendarview.CalendarDay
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
import org.robolectric.shadows.ShadowChoreographer
import resources.R
import testsupport.OviaTestApp
import testsupport.StandInApp
import testsupport.runTasks
import testsupport.tapText
import testsupport.touchField
import testsupport.typeText
import testsupport.visibleTexts
import text.localDateTimeToUtcEpochMillis
import java.time.Duration
import java.time.LocalDate

/** The profile and loss forms as the app opens them in its fragment holder: each shows its messages and saves. */
@RunWith(RobolectricTestRunner::class)
@Config(application = OviaTestApp::class)
class FormScreensJobTest {
    private val context = ApplicationProvider.getApplicationContext<OviaTestApp>()
    private val app = StandInApp(context).apply {
        context.sessionTracker.onEnterForeground()
        signUp()
        context.settings.accessToken = prefs.accessToken
        System.setProperty("server.url", url)
        runCatching { WorkManager.initialize(context, Configuration.Builder().build()) }
    }

    @After
    fun stop() {
        System.clearProperty("server.url")
        app.stop()
    }

    /**
     * The screen of [tag] in the holder and its view model, as the screen holds it. Frames come as the clock moves, as a
     * phone's vsync does: an unpaused choreographer runs the next frame at once, so a screen that asks for frames without
     * end (the personal info form does) keeps setup()'s idling from ever returning.
     */
    private fun <T : ViewModel> open(tag: String, type: Class<T>, arguments: Bundle? = null): Pair<FragmentHolderActivity, T> {
        ShadowChoreographer.setPaused(true)
        val holder = Robolectric.buildActivity(FragmentHolderActivity::class.java,
            Intent(context, FragmentHolderActivity::class.java).putExtra("fragTag", tag).putExtra("arguments", arguments)).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        return holder to ViewModelProvider(holder.supportFragmentManager.findFragmentByTag(tag)!!)[type]
    }

    private fun FragmentHolderActivity.texts() = visibleTexts(window.decorView)
    /** Taps [text] once the screen shows it (its form loads from the stand-in) and lets the frames draw what changed. */
    private fun FragmentHolderActivity.tap(text: String) {
        waitFor(text)
        tapText(window.decorView, text)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }
    /** Lets the clock run (frames come with it, as on a phone) until [done], or about fifteen seconds have passed. */
    private fun waitUntil(done: () -> Boolean) =
        repeat(100) { if (!done()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50) } }
    private fun FragmentHolderActivity.waitFor(text: String) = waitUntil { texts().any { text in it } }
    /** Taps [text] to send the form; the screen then shows its progress until [sent] has seen the stand-in's values. */
    private fun FragmentHolderActivity.send(text: String) = tapText(window.decorView, text)
    /** Asserts that the screen comes to show all of [expected] (a refused form shows no progress, so idling ends). */
    private fun FragmentHolderActivity.assertShows(vararg expected: String) {
        app.idleUntil { texts().containsAll(expected.toList()) }
        assertTrue(texts().toString(), texts().containsAll(expected.toList()))
    }

    /** Touches the first field showing "Select", chooses [positions] in the spinners of the picker it opens and taps [done]. */
    private fun FragmentHolderActivity.pick(tag: String, done: Int, vararg positions: Int) {
        touchField(window.decorView, "Select")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val dialog = (supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireDialog()
        fun spinners(view: View): List<Spinner> = if (view is Spinner) listOf(view)
            else (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { spinners(group.getChildAt(it)) } }.orEmpty()
        spinners(dialog.window!!.decorView).zip(positions.toList()).forEach { (spinner, position) -> spinner.setSelection(position) }
        dialog.findViewById<View>(done).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    /** Marks [day] on the screen's calendar as a finger does: its month shown, a tap on its cell. */
    private fun FragmentHolderActivity.markDay(day: LocalDate) {
        fun views(view: View): List<View> = listOf(view) +
            (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } }.orEmpty()
        val calendar = views(window.decorView).filterIsInstance<OviaCalendarView>().single()
        calendar.currentDate = CalendarDay.from(day)
        views(calendar).filterIsInstance<TextView>().single { it.isEnabled && it.hasOnClickListeners() && it.text.toString() == "${day.dayOfMonth}" }.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    /** The stand-in's latest values of [ids] once they hold [expected] (or after about five seconds). */
    private fun sent(ids: String, vararg expected: String): String {
        runTasks(100) { app.call("latest_value/$ids").let { body -> expected.all { it in body } } }
        return app.call("latest_value/$ids")
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun trackingAPregnancyAsksForWhatIsMissingThenSwitchesToPregnancy() {
        val (screen, form) = open("TrackPregnancyFragment", TrackPregnancyViewModel::class.java)
        screen.tap("Save")
        screen.assertShows("Select your height", "Select your weight")
        val dueDate = LocalDate.now().plusDays(200)
        form.updateWrapper(form.model.dueDateMethodField, DueDateMethod.DUE_DATE_ESTIMATED)
        form.onDateSelected(dueDate)
        // Height and weight are picked in the dialogs their fields open (metric: from 1 m, and from 25 kg).
        screen.pick("height_picker", ViewIds.doneButton, 0, 65)
        screen.pick("weight_picker", ViewIds.viewIdLowerP, 60 - 25, 5)
        form.updateWrapper(form.model.extraField, "Bean")
        screen.send("Save")
        // The due date is sent as the last period it stands for, 280 days before.
        val lastPeriod = dueDate.minusDays(280).toString()
        val sent = sent("81,86,85", lastPeriod, "165.0", "60.5")
        assertTrue(sent, sent.contains(lastPeriod) && sent.contains("\"165.0\"") && sent.contains("\"60.5\""))
        runTasks(100) { context.settings.appMode == AppMode.PREGNANCY }
        assertEquals(AppMode.PREGNANCY, context.settings.appMode)
    }

    @Test
    fun personalInfoShowsAWrongBirthDateAndSavesTheNames() {
        context.settings.userFirstName = "Ann"
        context.settings.userLastName = "Lee"
        context.settings.userEmail = "a@b.co"
        context.settings.setZipCode("02110")
        val (screen, form) = open("PersonalInfoFragment", PersonalInfoViewModel::class.java)
        form.updateWrapper(form.model.birthDateField, "13/45/1991")
        screen.tap("Save")
        assertEquals(listOf("Enter a valid date"), form.items.map { context.getString(it as Int) })
        form.updateWrapper(form.model.birthDateField, "04/08/1991")
        form.updateWrapper(form.model.firstNameField, "Anne")
        form.updateWrapper(form.model.lastNameField, "Lee-Park")
        screen.send("Save")
        val sent = sent("69,70,38", "Anne", "Lee-Park", "1991-04-08")
        assertTrue(sent, sent.contains("\"Anne\"") && sent.contains("Lee-Park") && sent.contains("1991-04-08"))
    }

    @Test
    fun thePartnerScreenExplainsTheEmailsAndSavesThePartner() {
        val (screen, form) = open("MyPartnerFragment", PartnerSettingsViewModel::class.java)
        assertTrue(screen.texts().toString(), screen.texts().any { "Email settings" in it })
        form.updateWrapper(form.model.nameField, "Sam")
        form.updateWrapper(form.model.emailField, "sam@")
        screen.tap("Save")
        screen.assertShows(context.getString(com.britezo.fertility.R.string.invalid_email_error))
        assertFalse(app.call("latest_value/87").contains("Sam"))
        form.updateWrapper(form.model.emailField, "sam@example.com")
        screen.send("Save")
        val sent = sent("87,41", "Sam", "sam@example.com")
        assertTrue(sent, sent.contains("\"Sam\"") && sent.contains("sam@example.com"))
    }

    @Test
    fun anEmptyLossFormListsWhatIsMissingAndAFilledOneIsSent() {
        val (screen, form) = open("FertilityReportLossFragment", FertilityReportLossViewModel::class.java)
        screen.tap("Confirm")
        assertEquals(listOf("Enter the date of the loss", "Choose how many weeks pregnant you were"),
            form.getErrorPositions().map { context.getString(it) })
        // A finger on the date field opens its picker.
        touchField(screen.window.decorView, "Select")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(1, screen.supportFragmentManager.findFragmentByTag("FertilityReportLossFragment")!!.childFragmentManager.fragments.count { it.tag == "BrandedDatePickerDialog" })
        val date = LocalDate.now().minusDays(3)
        form.onDateSelected(date.atStartOfDay().localDateTimeToUtcEpochMillis())
        screen.tap("Confirm")
        assertEquals(listOf("Choose how many weeks pregnant you were"), form.getErrorPositions().map { context.getString(it) })
        form.onWeeksSelected(8)
        screen.send("Confirm")
        val sent = sent("92", date.toString())
        assertTrue(sent, sent.contains("\"subtype\":8,\"value\":\"$date\""))
        // The finish screen follows: the period days marked since the loss are saved, and it closes.
        waitUntil { screen.supportFragmentManager.findFragmentByTag("FertilityFinishLossFragment") != null }
        val days = listOf(date.plusDays(1), date.plusDays(2))
        days.forEach { screen.markDay(it) }
        screen.send("Save")
        waitUntil { screen.isFinishing }
        val periodDays = app.call("data/10/${days.first()}/${days.last()}")
        assertTrue(periodDays, screen.isFinishing && days.all { periodDays.contains("\"datetime\":\"$it\"") })
    }

    @Test
    fun theWalletsEmailVerificationRefusesAWrongCodeThenTakesTheMailedOneAndReturnsToIt() {
        val (screen, verification) = open("EmailIdentityVerificationFragment", EmailIdentityVerificationViewModel::class.java,
            EmailIdentityVerificationFragment.createArguments(true, 4, mode = 1))
        app.idleUntil { verification.formState.codeSent }
        typeText(screen.window.decorView, "000000")
        screen.tap(context.getString(R.string.verify_code))
        val error = context.getString(R.string.email_identity_verification_error)
        screen.waitFor(error)
        assertTrue(screen.texts().toString(), error in screen.texts())
        typeText(screen.window.decorView, backend.BackendServer.lastCode("a@b.co")!!)
        screen.tap(context.getString(R.string.verify_code))
        waitUntil { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(5, shadowOf(screen).resultIntent.getIntExtra("source", 0))
        assertTrue(app.call("latest_value/315").contains("\"value\":1"))
    }
}
