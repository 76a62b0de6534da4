/*
 * Drives the change-password form that FragmentHolderActivity shows under the
 * ChangePasswordFragment tag. The field initializer signs up, copies the token into settings and
 * sets server.url before the holder is built. The form is reached through FrameFormBinding bound
 * to the fragment's view, and outcomes are checked on the back end by signing in: a mismatch must
 * leave the old password working, and a match must replace it.
 */
package com.britezo.ovia.ui.fragment.settings

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.binding.FrameFormBinding
import com.britezo.fertility.ui.activities.FragmentHolderActivity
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

/** Change password from its FragmentHolderActivity tag (Settings' entry), against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = OviaTestApp::class)
class ChangePasswordScreenTest {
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

    private fun signIn(password: String) = app.call("authenticate",
        """{"client_id":"id","client_secret":"secret","email":"a@b.co","password":"$password"}""")

    @Test
    fun theNewPasswordIsStoredOnceBothEntriesMatch() {
        val holder = Robolectric.buildActivity(FragmentHolderActivity::class.java,
            Intent(context, FragmentHolderActivity::class.java).putExtra("fragTag", "ChangePasswordFragment")).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val form = FrameFormBinding.bind(holder.supportFragmentManager.findFragmentByTag("ChangePasswordFragment")!!.requireView())
        // Before any input, the new-password field shows the length rule as helper text.
        assertEquals("Passwords must be at least 8 characters long.", form.secondLayout.helperText.toString())

        // firstNameInput takes the current password, secondInput the new one and thirdInput its
        // repeat.
        form.firstNameInput.setText("pw")
        form.secondInput.setText("n3w-Passw0rd")
        // The repeat differs only in its last character, X instead of d.
        form.thirdInput.setText("n3w-Passw0rX")
        form.submitButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(visibleTexts(holder.window.decorView).contains("The passwords do not match."))
        // The refused form must not reach the back end: the old password still signs in.
        assertTrue(signIn("pw").contains("access_token"))

        form.thirdInput.setText("n3w-Passw0rd")
        form.submitButton.performClick()
        // The change lands asynchronously, so sign-in with the new password is polled; then the
        // old one must be refused.
        app.idleUntil { signIn("n3w-Passw0rd").contains("access_token") }
        assertTrue(signIn("n3w-Passw0rd").contains("access_token"))
        assertFalse(signIn("pw").contains("access_token"))
    }
}
