package com.britezo.ovia.ui.fragment.settings

import android.app.Application
import android.os.Looper
import android.text.InputType
import android.view.View
import com.britezo.polonium.ui.dialogs.TextInputDialog
import com.britezo.polonium.utils.Validator
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import androidx.test.core.app.ApplicationProvider
import com.britezo.ovia.network.OviaRepository
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandInApp
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsViewModelTest {
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>())

    @After
    fun stop() = app.stop()

    /**
     * Every view model here is built with the same flags, false, true and true.
     */
    private fun viewModel() = SettingsViewModel(OviaRepository(app.rest), app.prefs, false, true, true)

    /**
     * Clicks the reset confirmation and waits until progress carries a ShowContentEvent whose type
     * is a ResetAccountSuccess; that type holds either outcome, so both end the wait. Returns that
     * type, or null if progress holds anything else.
     */
    private fun resetOutcome(viewModel: SettingsViewModel): SettingsAction? {
        viewModel.onResetAccountOkButtonClicked()
        app.idleUntil { (viewModel.progress.value as? ViewEvent.ShowContentEvent<*>)?.type is SettingsAction.ResetAccountSuccess }
        return (viewModel.progress.value as? ViewEvent.ShowContentEvent<*>)?.type as? SettingsAction
    }

    @Test
    fun subscriptionCountsCountTheCategoriesLeftOnUnlessAllAreOn() {
        app.signUp()
        // Keys 1 and 2 of property 146 are set to 0 for today; the assertions below expect an
        // email count of 1 and a push count of Int.MAX_VALUE from this.
        app.call("update", """{"data":{"146":{"${LocalDate.now()}":{"1":0,"2":0}}}}""")
        val viewModel = viewModel()
        // The counts are read only after the state reaches Success.
        app.idleUntil { viewModel.state.value is UiState.Success<*> }
        assertEquals(1, viewModel.getState().emailSubscriptionCount)
        assertEquals(Int.MAX_VALUE, viewModel.getState().pushSubscriptionCount)
    }

    @Test
    fun resettingTheAccountClearsItsDataButNotWhoTheUserIs() {
        app.signUp()
        // A far-off date under property 202 makes the reset's effect visible in the text read
        // back.
        app.call("update", """{"data":{"202":{"${LocalDate.now()}":"2027-01-01"}}}""")
        assertEquals(SettingsAction.ResetAccountSuccess(true), resetOutcome(viewModel()))
        assertTrue(app.prefs.isAccountReset)
        val left = app.call("latest_value/202,47")
        assertFalse(left, left.contains("2027-01-01"))
        // Property 47 must still hold the sign-up e-mail after the reset.
        assertTrue(left, left.contains("a@b.co"))
    }

    @Test
    fun aRefusedResetIsReportedAndLeavesTheResetFlagUnset() {
        // With no signUp and a made-up token, the back end refuses the reset.
        app.prefs.accessToken = "not-a-token"
        assertEquals(SettingsAction.ResetAccountSuccess(false), resetOutcome(viewModel()))
        // A refused reset must leave the local flag unset.
        assertFalse(app.prefs.isAccountReset)
    }

    @Test
    fun theLegacySettingsTextDialogStillSavesItsTextAfterARotation() {
        val texts = mutableListOf<String>()
        val screen = Robolectric.buildActivity(android.app.Activity::class.java).setup()
        // The validator accepts only five characters, which the preset 02139 has, so Done can
        // deliver it.
        TextInputDialog.newInstance("Zip", "02139", InputType.TYPE_CLASS_NUMBER,
            object : Validator<String>(0) { override fun validate(data: String) = data.length == 5 }) { texts += it }
            .show(screen.get().fragmentManager, "TextInputDialog")
        // recreate destroys and rebuilds the activity; the dialog is restored under its tag, and
        // its callback must still add to texts.
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = screen.get().fragmentManager.findFragmentByTag("TextInputDialog") as TextInputDialog
        // Done is found in the restored dialog's window, and the list must receive the preset text
        // exactly once.
        dialog.dialog!!.findViewById<View>(com.britezo.polonium.R.id.btn_done).performClick()
        assertEquals(listOf("02139"), texts)
    }
}
