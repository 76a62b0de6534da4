/*
 * Drives PinActivity through typed PINs under OviaTestApp, reading the config the activity was
 * injected with. Creation in mode 0 takes a PIN and then its confirmation. Unlocking in mode 1
 * counts wrong PINs down from 10 and logs out at zero. A BaseActivity subclass shows that the
 * unlock screen is requested after the app trims memory with its UI hidden.
 */
package com.dordevan.biometrics

import android.app.Activity
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.britezo.ovia.ui.view.EditText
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
import testsupport.visibleTexts

/** PinActivity as the app's component injects it, on the app's own preferences. */
@RunWith(RobolectricTestRunner::class)
@Config(application = OviaTestApp::class)
class PinActivityTest {
    private val app = ApplicationProvider.getApplicationContext<OviaTestApp>()

    private fun opened(mode: Int) =
        Robolectric.buildActivity(PinActivity::class.java, PinActivity.createIntent(app, mode)).setup().get()

    /**
     * Each full PIN set here is acted on at once; no button is tapped.
     */
    private fun PinActivity.type(pin: String) = findViewById<EditText>(R.id.pin_input)!!.setText(pin)

    /**
     * Gives the single visible text under the view, or null if there is none or more than one.
     */
    private fun PinActivity.shown(id: Int) = visibleTexts(findViewById<View>(id)!!).singleOrNull()

    @Test
    fun aNewPinIsSavedOnlyOnceItsConfirmationMatches() {
        val create = opened(0)
        create.type("1234")
        assertEquals(create.getString(R.string.pin_title_confirm), create.shown(R.id.title))
        create.type("5678")
        assertEquals(create.getString(R.string.pin_mismatch_error), create.shown(R.id.message))
        // A mismatch saves nothing and the flow starts again at the first entry, which is why 1234
        // is then typed twice.
        assertEquals("", create.config.pin)

        create.type("1234")
        create.type("1234")
        assertEquals("1234", create.config.pin)
        assertTrue(create.config.isPinVerified && create.isFinishing)
    }

    @Test
    fun unlockingCountsWrongPinsDownAndLogsOutWhenNoneAreLeft() {
        // The create screen's config is used only to store the PIN that the unlock screens check
        // against, marked as not verified.
        opened(0).config.apply { pin = "1234"; isPinVerified = false }
        val unlock = opened(1)
        unlock.type("0000")
        // One wrong PIN takes the count from 10 to 9.
        assertEquals(9, unlock.config.pinAttemptsRemaining)
        assertTrue(unlock.shown(R.id.message)!!.startsWith("Wrong PIN. 9"))
        unlock.type("1234")
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).resultCode)
        assertTrue(unlock.config.isPinVerified && unlock.isFinishing)
        // A correct PIN restores the count to 10.
        assertEquals(10, unlock.config.pinAttemptsRemaining)

        val locked = opened(1)
        repeat(3) { locked.type("0000") }
        // After three misses, the subtitle changes to pin_attempts_subtitle.
        assertEquals(locked.getString(R.string.pin_attempts_subtitle), locked.shown(R.id.subtitle))
        repeat(7) { locked.type("0000") }
        // After ten misses the screen stays open; the logout is checked only after the dialog
        // tagged OviaPermisionsDialog is dismissed.
        assertFalse(locked.isFinishing)
        locked.supportFragmentManager.executePendingTransactions()
        (locked.supportFragmentManager.findFragmentByTag("OviaPermisionsDialog") as ui.dialog.MessageDialogFragment).dismiss()
        assertEquals(listOf("unauthorized"), app.logouts)
        // After the logout, the count is back at 10 for the next session.
        assertEquals(10, locked.config.pinAttemptsRemaining)
    }

    /** A screen of the app, as any screen but the splash and the PIN screen is. */
    class AnyScreen : com.britezo.ovia.ui.activity.BaseActivity()

    @Test
    fun aNewSessionAsksForTheSetPinBeforeAnyScreen() {
        val screen = Robolectric.buildActivity(AnyScreen::class.java).setup().get()
        /**
         * With no PIN set, opening a screen starts nothing.
         */
        assertEquals(null, shadowOf(screen).nextStartedActivity)

        app.settings.apply { pin = "1234"; isPinVerified = true }
        /**
         * After TRIM_MEMORY_UI_HIDDEN, the next BaseActivity starts PinActivity in mode 1 and
         * isPinVerified is cleared.
         */
        app.onTrimMemory(android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
        val next = Robolectric.buildActivity(AnyScreen::class.java).setup().get()
        val lock = shadowOf(next).nextStartedActivity
        assertEquals(PinActivity::class.java.name, lock.component!!.className)
        assertEquals(1, lock.getIntExtra("mode", 0))
        assertFalse(app.settings.isPinVerified)
    }
}
