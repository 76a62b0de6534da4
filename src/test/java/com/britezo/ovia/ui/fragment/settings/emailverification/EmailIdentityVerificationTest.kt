package com.britezo.ovia.ui.fragment.settings.emailverification

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.britezo.ovia.viewmodel.DialogState
import com.britezo.ovia.viewmodel.ScreenState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import resources.R
import testsupport.StandInApp

/** EmailIdentityVerificationFragment's view model, built as the app's component builds it, against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EmailIdentityVerificationTest {
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>()).apply {
        signUp()
        // Starting at 0 lets a successful account verification show as the change to 1.
        prefs.emailVerificationStatus = 0
    }

    @After
    fun stop() = app.stop()

    /**
     * No call sends the code here, so building the view model sends it; waiting on codeSent makes
     * that code the one mailedCode returns.
     */
    private fun opened(mode: Int) = EmailIdentityVerificationViewModel(app.prefs,
        EmailIdentityVerificationRepository(app.rest, app.prefs), SavedStateHandle(mapOf("mode" to mode)))
        .also { viewModel -> app.idleUntil { viewModel.formState.codeSent } }

    private fun enter(viewModel: EmailIdentityVerificationViewModel, code: String) {
        viewModel.formState.updateCode(code)
        viewModel.verifyCode()
        // Any of the three outcomes ends the wait, so each caller checks which one happened.
        app.idleUntil { viewModel.formState.completed || viewModel.formState.hasError || viewModel.dialogFlow.value != DialogState.Hidden }
    }

    /**
     * !! fails the test if the server holds no code for the address.
     */
    private fun mailedCode() = backend.BackendServer.lastCode("a@b.co")!!

    private fun verified(property: Int) = app.call("latest_value/$property").contains("\"value\":1")

    @Test
    fun theMailedCodeVerifiesTheAccountEmailWithTheVersionItWasSentWith() {
        // Mode 1 verifies the account e-mail: the screen completes, the local status becomes 1 and
        // property 315 holds 1.
        val account = opened(1)
        enter(account, mailedCode())
        assertEquals(ScreenState.Content(EmailIdentityVerificationContent.Completed), account.stateFlow.value)
        assertEquals(1, app.prefs.emailVerificationStatus)
        assertTrue(verified(315))

        app.prefs.emailVerificationStatus = 0
        // Mode 2 stores its result under 319 instead and leaves the local status at 0, which the
        // reset above lets the test see.
        val identity = opened(2)
        enter(identity, mailedCode())
        assertTrue(identity.formState.completed)
        assertEquals(0, app.prefs.emailVerificationStatus)
        assertTrue(verified(319))
    }

    @Test
    fun wrongCodesShowTheFieldErrorUntilTheRateLimitShowsItsDialog() {
        val viewModel = opened(1)
        // Each of five wrong codes shows only the field error, and no dialog.
        repeat(5) {
            enter(viewModel, "000000x")
            assertTrue(viewModel.formState.hasError)
            assertEquals(DialogState.Hidden, viewModel.dialogFlow.value)
        }
        // The sixth attempt is refused even with the right code, and the too-many-attempts dialog
        // shows with false as its second argument.
        enter(viewModel, mailedCode())
        assertFalse(viewModel.formState.completed)
        assertEquals(DialogState.ShowDialog(EmailIdentityVerificationDialogs.Shown(
            R.string.email_verification_error_too_many_attempts, false)), viewModel.dialogFlow.value)
        // The rate-limited attempt must not mark the e-mail verified locally.
        assertEquals(0, app.prefs.emailVerificationStatus)
    }
}
