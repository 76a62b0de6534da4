/*
 * Makes an account the way a user does, through each step of the welcome screen's registration
 * against a local BackendServer started once and named in "server.url". The answers are checked as
 * the server stores them, through a StandInApp that borrows the new access token. The mailed
 * verification code is then entered, and the last question leads to MainActivity.
 */
package com.dordevan.welcome.ui

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import appresources.ResourceIds
import com.britezo.fertility.R
import com.britezo.fertility.ui.activities.MainActivity
import com.britezo.ovia.data.model.enums.CycleType
import com.britezo.ovia.model.enums.FertilityGoal
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.OviaTestApp
import testsupport.StandInApp
import testsupport.Windows
import testsupport.typeText
import java.time.Duration
import java.time.LocalDate

/** A new account made as a user makes it: the welcome screen's "Create account", each step of the form, to its end. */
@RunWith(RobolectricTestRunner::class)
@Config(application = OviaTestApp::class)
class RegistrationScreenTest {
    companion object {
        private lateinit var url: String

        @BeforeClass @JvmStatic
        fun server() {
            url = "http://127.0.0.1:${backend.BackendServer.start(0)}/"
            System.setProperty("server.url", url)
        }

        @AfterClass @JvmStatic
        fun stop() {
            backend.BackendServer.stop()
            System.clearProperty("server.url")
        }
    }

    private val app = ApplicationProvider.getApplicationContext<OviaTestApp>()

    /**
     * Each round advances the main looper clock by 100 ms, checks until and sleeps 20 ms of real
     * time, for at most 150 rounds. The default condition never holds, so idle() with no argument
     * always runs every round.
     */
    private fun idle(until: () -> Boolean = { false }) {
        for (i in 1..150) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (until()) return
            Thread.sleep(20)
        }
    }

    /** Waits for the step titled [title], then answers it with [answer] and presses Next. */
    private fun step(title: Int, answer: () -> Unit) {
        idle { app.getString(title) in Windows.texts() }
        answer()
        // The full idle here lets the answer settle before Next is pressed.
        idle()
        Windows.tap(app.getString(R.string.next))
    }

    @Test
    fun aNewUserTrackingHerCycleAnswersEachStepAndHerAccountIsMadeAndVerifiedOnToHome() {
        // The activity is kept to type the verification code into its window and to see which
        // activity it starts.
        val welcome = Robolectric.buildActivity(NewWelcomeActivity::class.java).setup().get()
        idle()
        Windows.tap(app.getString(ResourceIds.createAccount))
        idle()
        // The dialog that "Create account" opens is answered with its secondary button to reach
        // the form.
        Windows.tap(app.getString(ResourceIds.createAccountDialogSecondaryButton))
        step(R.string.registration_title_first_name) { Windows.type(app.getString(ResourceIds.firstNameHint), "Mia") }
        step(R.string.registration_title_last_name) { Windows.type(app.getString(ResourceIds.lastNameLabel), "Lee") }
        step(R.string.registration_title_date_of_birth) {
            Windows.tapInside(app.getString(ResourceIds.dateOfBirth))
            idle()
            // The picker opens on this month; its months run from January 1900.
            val now = LocalDate.now()
            // The scroll count is the position of May 1990 in that list: 90 years times 12 months,
            // plus 4 for May, is 1084.
            Windows.scroll(now.year.toString(), (1990 - 1900) * 12 + 4)
            idle()
            Windows.tap("May 15, 1990")
            idle()
            Windows.tap(app.getString(R.string.confirm))
        }
        step(R.string.goal_title) { Windows.tap(app.getString(FertilityGoal.TRACKING_MY_CYCLE.stringResId)) }
        step(R.string.period_type_title) { Windows.tap(app.getString(CycleType.NO_PERIOD.stringResId)) }
        step(R.string.registration_title_terms) {
            Windows.tap("I agree to the processing")
            Windows.tap("I agree to the " + app.getString(ResourceIds.termsOfUseLinkText))
        }
        // The password field marks the last page, where email and password create the account.
        idle { app.getString(ResourceIds.passwordLabel) in Windows.texts() }
        Windows.type(app.getString(ResourceIds.emailLabel), "mia@b.co")
        Windows.type(app.getString(ResourceIds.passwordLabel), "secret123")
        Windows.tap(app.getString(ResourceIds.createAccount))
        idle { app.getString(R.string.email_verification_lbl) in Windows.texts() }
        assertTrue(Windows.texts().toString(), app.getString(R.string.email_verification_lbl) in Windows.texts())
        assertFalse(app.settings.accessToken.isNullOrEmpty())

        // A StandInApp on the same server reads the account's values with the token the app
        // stored.
        val standIn = StandInApp(app, url).apply { prefs.accessToken = app.settings.accessToken }
        val stored = JSONObject(standIn.call("latest_value/69,70,38,295,13"))
        // opt returns null for a missing property, so a gap shows in the compared list rather than
        // throwing. Properties 69, 70 and 38 hold the names and the ISO birth date, and 295 and 13
        // must hold 1 and 4.
        assertEquals(listOf("Mia", "Lee", "1990-05-15", 1, 4),
            listOf(69, 70, 38, 295, 13).map { stored.optJSONArray("$it")?.optJSONObject(0)?.opt("value") })

        // The code the stand-in mailed at sign-up: a wrong one is refused, the mailed one leads to the last question.
        typeText(welcome.window.decorView, "000000")
        Windows.tap(app.getString(R.string.verify))
        idle()
        // After the wrong code the verification screen is still shown.
        assertTrue(Windows.texts().toString(), app.getString(R.string.email_verification_lbl) in Windows.texts())
        typeText(welcome.window.decorView, backend.BackendServer.lastCode("mia@b.co")!!)
        Windows.tap(app.getString(R.string.verify))
        step(R.string.ovia_plus_label) { Windows.tap(app.getString(R.string.plus_screen_indication_no)) }
        // Waits until the welcome activity has asked to start another activity.
        idle { shadowOf(welcome).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(welcome).nextStartedActivity?.component?.className)
        // The last answer leaves property 313 with the value 1.
        assertTrue(standIn.call("latest_value/313").contains("\"value\":1"))
    }
}
