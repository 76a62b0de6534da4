/*
 * Opens the secure-access screen through FragmentHolderActivity by its fragment tag and works its
 * switches by their visible labels. The main looper is idled after each action so posted work
 * runs. With no PIN, the PIN switch starts PinActivity in mode 0 and the fingerprint switch saves
 * to settings. With a PIN set, the screen first asks for PIN entry in mode 4 and finishes if that
 * is cancelled; turning the switch off clears both the PIN and fingerprint unlock. The test's own
 * FertilityPrefs reads the stored values the screen writes.
 */
package com.dordevan.biometrics

import android.app.Activity
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.britezo.fertility.application.FertilityPrefs
import com.britezo.fertility.ui.activities.FragmentHolderActivity
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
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
import testsupport.tapText
import testsupport.visibleTexts

/** The secure-access settings screen as the app opens it (its fragment holder, by tag), injected by the app's component. */
@RunWith(RobolectricTestRunner::class)
@Config(application = OviaTestApp::class)
class SecureAccessTest {
    private val app = ApplicationProvider.getApplicationContext<OviaTestApp>()
    private val prefs = FertilityPrefs(app) { null }

    private fun opened() = Robolectric.buildActivity(FragmentHolderActivity::class.java,
        BaseFragmentHolderActivity.createIntent(app, "SecureAccessFragment")).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    private fun Activity.tap(text: String) {
        tapText(window.decorView, text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Answers the PIN entry the screen asks for before it may be used (beside the session's own lock). */
    private fun Activity.answerPin(result: Int) {
        // Drains the started-for-result activities until the first null, and single throws unless
        // exactly one of them asks for mode 4.
        val ask = generateSequence { shadowOf(this).nextStartedActivityForResult }.single { it.intent.getIntExtra("mode", -1) == 4 }
        // Delivers the chosen result under that request code, as if PIN entry had returned.
        shadowOf(this).callOnActivityResult(ask.requestCode, result, null)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun withoutAPinTheSwitchCreatesOneAndFingerprintUnlockIsSaved() {
        val screen = opened()
        // All three labels must be on screen before anything is tapped.
        assertTrue(visibleTexts(screen.window.decorView).containsAll(listOf("PIN unlock", "Fingerprint unlock", "Change PIN")))
        screen.tap("PIN unlock")
        val create = shadowOf(screen).nextStartedActivity
        assertEquals(PinActivity::class.java.name, create.component!!.className)
        assertEquals(0, create.getIntExtra("mode", -1))
        // Fingerprint unlock can be switched on right after the PIN switch started PIN creation,
        // while no PIN is stored yet.
        screen.tap("Fingerprint unlock")
        assertTrue(prefs.isBiometricsEnabled)
    }

    @Test
    fun aCancelledPinCreationLeavesTheSwitchOffSoTheNextTapAsksForAPinAgain() {
        val controller = Robolectric.buildActivity(FragmentHolderActivity::class.java,
            BaseFragmentHolderActivity.createIntent(app, "SecureAccessFragment")).setup()
        val screen = controller.get().also { shadowOf(Looper.getMainLooper()).idle() }
        screen.tap("PIN unlock")
        assertEquals(0, shadowOf(screen).nextStartedActivity.getIntExtra("mode", -1))
        controller.pause().stop().restart().start().resume()   // PIN creation cancelled, back on the screen
        shadowOf(Looper.getMainLooper()).idle()
        screen.tap("PIN unlock")
        // If the tap starts nothing, the result is null and the assertion fails, so a second
        // creation request is required.
        assertEquals(0, shadowOf(screen).nextStartedActivity?.getIntExtra("mode", -1))
    }

    @Test
    fun aSetPinMustBeEnteredFirstAndTurningItOffClearsItWithTheFingerprint() {
        prefs.pin = "1234"
        prefs.isBiometricsEnabled = true
        val cancelled = opened()
        cancelled.answerPin(Activity.RESULT_CANCELED)
        // Cancelling the PIN entry closes the whole screen.
        assertTrue(cancelled.isFinishing)

        val screen = opened()
        screen.answerPin(Activity.RESULT_OK)
        assertFalse(screen.isFinishing)
        screen.tap("PIN unlock")
        // Switching PIN unlock off empties the stored PIN and turns fingerprint unlock off along
        // with it.
        assertEquals("", prefs.pin)
        assertFalse(prefs.isBiometricsEnabled)
    }
}
