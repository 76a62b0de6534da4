/*
 * Drives WalletEnrollmentViewModel over a WalletRepository that combines StandInApp's REST client
 * with a Retrofit WalletRestService. A fresh view model is loaded for each look at the server's
 * state. Filled forms are submitted and answered with a success dialog. A new user becomes an
 * existing one once enrolled, and each further enrollment adds to the funds marked isEnrolled.
 */
package com.dordevan.wallet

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
import testsupport.StandInApp

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WalletEnrollmentTest {
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>())
    private val repository = WalletRepository(app.rest, app.retrofit.create(WalletRestService::class.java))

    @After
    fun stop() = app.stop()

    /**
     * Waits until screenState leaves Loading, for either the form or the error screen.
     */
    private fun loaded() = WalletEnrollmentViewModel(repository, SavedStateHandle()).apply {
        app.idleUntil { screenState.value !is ScreenState.Loading }
    }

    /**
     * Submits, waits for a shown dialog, and returns its dialog, or null if the state is not
     * ShowDialog.
     */
    private fun submitted(viewModel: WalletEnrollmentViewModel): Any? {
        viewModel.submit()
        app.idleUntil { viewModel.dialogState.value is DialogState.ShowDialog<*> }
        return (viewModel.dialogState.value as? DialogState.ShowDialog<*>)?.dialog
    }

    @Test
    fun aNewUserEnrollsInAFundThenAddsAnother() {
        app.signUp()
        // Writes a dated first and last name to properties 69 and 70, which the form picks up:
        // firstName reads "Ann".
        app.call("update", """{"data":{"69":{"2026-01-01":"Ann"},"70":{"2026-01-01":"Lee"}}}""")
        val form = loaded()
        with(form.formState) {
            assertFalse(isExistingUser)
            assertEquals("Ann", details.firstName)
            funds[0].isSelected = true
            appConfig.address.update("1 Main St")
            appConfig.city.update("Boston")
            appConfig.state.update("MA")
            appConfig.postalCode.update("02110")
            consents.fields.forEach { it.update(true) }
        }
        // A first enrollment needs a fund, the address fields and every consent.
        assertEquals(WalletDialogs.NewUserSuccess, submitted(form))

        val again = loaded()
        assertTrue(again.formState.isExistingUser)
        // Only the first of the three funds is enrolled after the first submit.
        assertEquals(listOf(true, false, false), again.formState.funds.map { it.isEnrolled })
        again.formState.funds[1].isSelected = true
        // The consents must be given again on the second submit; the address is not refilled.
        again.formState.consents.fields.forEach { it.update(true) }
        assertEquals(WalletDialogs.ExistingUserSuccess, submitted(again))
        assertEquals(listOf(true, true, false), loaded().formState.funds.map { it.isEnrolled })
    }

    @Test
    fun aFormWithoutAFundOrTheConsentsIsNotSent() {
        app.signUp()
        val form = loaded()
        // With no fund and no consents, submit only marks errors: no dialog appears and the user
        // is still new on reload.
        form.submit()
        assertTrue(form.formState.hasErrors)
        assertEquals(DialogState.Hidden, form.dialogState.value)
        assertFalse(loaded().formState.isExistingUser)
    }

    @Test
    fun aFormThatCannotBeReachedShowsTheErrorScreen() {
        app.signUp()
        // The server is stopped before the form loads, so its request cannot be reached.
        app.stop()
        assertTrue(loaded().screenState.value is ScreenState.Error)
    }
}
