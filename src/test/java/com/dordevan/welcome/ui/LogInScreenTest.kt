/*
 * Runs log-in and forgot password through the real welcome screen against a local BackendServer.
 * The server is started once for the class and named in the "server.url" system property. Two
 * accounts with the password secret12 are made on it. The screen is driven by tapping and typing
 * on the windows' texts, and idle lets the main looper and background work progress between steps.
 */
package com.dordevan.welcome.ui

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.britezo.fertility.R
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.OviaTestApp
import org.robolectric.Shadows.shadowOf
import testsupport.Windows
import java.time.Duration

/**
 * Log-in and forgot password as a user reaches them: the welcome screen of the real application, its "Log in", the
 * form, against the back-end stand-in holding two accounts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = OviaTestApp::class)
class LogInScreenTest {
    companion object {
        private lateinit var url: String

        @BeforeClass @JvmStatic
        fun server() {
            // Port 0 lets the server take any free port, which becomes part of the URL the app
            // reads from "server.url".
            url = "http://127.0.0.1:${backend.BackendServer.start(0)}/"
            System.setProperty("server.url", url)
            for (email in listOf("mia@b.co", "ana@b.co")) {
                val body = """{"client_id":"id","client_secret":"secret","email":"$email","password":"secret12"}"""
                // Each account is made with a direct POST to signup; closing the response releases
                // its connection.
                OkHttpClient().newCall(Request.Builder().url(url + "signup")
                    .post(body.toRequestBody("application/json".toMediaType())).build()).execute().close()
            }
        }

        @AfterClass @JvmStatic
        fun stop() {
            backend.BackendServer.stop()
            // The property is cleared so that later test classes do not find this server's URL.
            System.clearProperty("server.url")
        }
    }

    private val app = ApplicationProvider.getApplicationContext<OviaTestApp>()

    /**
     * Up to 150 rounds, each advancing the main looper clock by 100 ms, checking until, then
     * sleeping 50 ms of real time so network threads can answer. That is at most 15 s of clock and
     * 7.5 s of sleep. The default condition is never true, so idle() with no argument runs all 150
     * rounds.
     */
    private fun idle(until: () -> Boolean = { false }) {
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (until()) return
            Thread.sleep(50)
        }
    }

    /** The welcome screen's log-in form. */
    private fun logInForm() {
        Robolectric.buildActivity(NewWelcomeActivity::class.java).setup()
        idle()
        Windows.tap(app.getString(R.string.log_in))
        // The forgot-password link only shows once the log-in form is up, so it marks the form as
        // ready.
        idle { app.getString(R.string.forgot_password) in Windows.texts() }
    }

    private fun logIn(password: String) {
        Windows.type(app.getString(R.string.email), "mia@b.co")
        Windows.type(app.getString(R.string.password), password)
        Windows.tap(app.getString(R.string.login))
    }

    @Test
    fun aWrongPasswordShowsTheServersMessageAndTheRightOneLogsInToTheEmailCheck() {
        logInForm()
        logIn("wrong-pw")
        idle { "Incorrect email or password" in Windows.texts() }
        assertTrue(Windows.texts().toString(), "Incorrect email or password" in Windows.texts())
        // A refused log-in leaves no access token in the settings.
        assertTrue(app.settings.accessToken.isNullOrEmpty())

        logIn("secret12")
        // The right password leads to the email verification screen and stores a token.
        idle { app.getString(R.string.email_verification_lbl) in Windows.texts() }
        assertTrue(Windows.texts().toString(), app.getString(R.string.email_verification_lbl) in Windows.texts())
        assertFalse(app.settings.accessToken.isNullOrEmpty())
    }

    @Test
    fun theLogInFormOpenedInLogInModeIsLeftWithOneBackAfterARotation() {
        // createIntent opens the welcome screen straight on the log-in form.
        val welcome = Robolectric.buildActivity(NewWelcomeActivity::class.java, NewWelcomeActivity.createIntent(app)).setup()
        idle { app.getString(R.string.forgot_password) in Windows.texts() }
        // recreate rebuilds the activity as a rotation would; the form must come back.
        welcome.recreate()
        idle { app.getString(R.string.forgot_password) in Windows.texts() }
        // A single back press must leave the form and show the welcome screen's "Log in" again.
        welcome.get().onBackPressedDispatcher.onBackPressed()
        idle { app.getString(R.string.forgot_password) !in Windows.texts() }
        assertFalse(Windows.texts().toString(), app.getString(R.string.forgot_password) in Windows.texts())
        assertTrue(Windows.texts().toString(), app.getString(R.string.log_in) in Windows.texts())
    }

    @Test
    fun forgotPasswordMailsACodeToAWellFormedAddressOnly() {
        logInForm()
        Windows.tap(app.getString(R.string.forgot_password))
        idle { app.getString(R.string.signin_reset_password_title) in Windows.texts() }
        // The last code mailed to the address is its sign-up's verification code until a reset is asked for.
        val signUpCode = backend.BackendServer.lastCode("ana@b.co")
        // "ana@" is malformed: the last code mailed stays the sign-up one and no success screen
        // appears.
        Windows.type(app.getString(R.string.email_address), "ana@")
        Windows.tap("buttonSubmit")
        idle()
        assertEquals(signUpCode, backend.BackendServer.lastCode("ana@b.co"))
        assertFalse(app.getString(R.string.set_password_success_title) in Windows.texts())

        Windows.type(app.getString(R.string.email_address), "ana@b.co")
        Windows.tap("buttonSubmit")
        // A well-formed address shows the success title and message, and the server mails a new
        // code.
        idle { app.getString(R.string.set_password_success_title) in Windows.texts() }
        assertTrue(Windows.texts().toString(), app.getString(R.string.set_password_success_message) in Windows.texts())
        assertNotEquals(signUpCode, backend.BackendServer.lastCode("ana@b.co"))
    }
}
