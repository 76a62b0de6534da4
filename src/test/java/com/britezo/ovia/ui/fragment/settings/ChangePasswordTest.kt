package com.britezo.ovia.ui.fragment.settings

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandInApp

/** The call ChangePasswordFragment.submitPasswordChange makes, against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChangePasswordTest {
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>()).apply { signUp() }

    @After
    fun stop() = app.stop()

    private fun signIn(password: String) = app.call("authenticate",
        """{"client_id":"id","client_secret":"secret","email":"a@b.co","password":"$password"}""")

    @Test
    fun theNewPasswordSignsInAfterAChange() {
        val status = runBlocking { app.rest.changePassword("pw".toCharArray(), "n3w-Passw0rd".toCharArray()) }
        assertTrue(status.isSuccess())
        assertTrue(signIn("n3w-Passw0rd").contains("access_token"))
        assertFalse(signIn("pw").contains("access_token"))
    }

    @Test
    fun aNewPasswordWithAQuoteAndABackslashIsSentAsTyped() {
        assertTrue(runBlocking { app.rest.changePassword("pw".toCharArray(), "n3w\"Pass\\w0rd".toCharArray()) }.isSuccess())
        // The sign-in body is a raw JSON template, so the password is escaped by hand: the JSON
        // escapes for a quote and a backslash decode back to the quote and backslash of the new
        // password above.
        assertTrue(signIn("n3w\\\"Pass\\\\w0rd").contains("access_token"))
    }

    @Test
    fun aWrongCurrentPasswordIsRefusedWithTheServersMessage() {
        val status = runBlocking { app.rest.changePassword("wrong".toCharArray(), "n3w-Passw0rd".toCharArray()) }
        assertFalse(status.isSuccess())
        // The message is the failure text, so a failure shows what the server said; only the word
        // incorrect is required.
        assertTrue(status.getErrorMessage(), status.getErrorMessage().contains("incorrect"))
        // A refused change leaves the old password working.
        assertTrue(signIn("pw").contains("access_token"))
    }
}
