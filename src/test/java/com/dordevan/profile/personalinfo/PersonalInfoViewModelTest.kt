/*
 * Checks PersonalInfoViewModel against a StandInApp account whose prefs hold a name, email, birth
 * date and zip code before the view model is built. Each test edits fields with updateWrapper and
 * calls save. The successful tests then wait for the state to carry a result, and every test
 * checks what the server holds through app.call and what prefs kept.
 */
package com.dordevan.profile.personalinfo

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.britezo.ovia.network.AdLoaderRestService
import com.britezo.ovia.ui.fragment.settings.settingsinput.DataSaved
import com.britezo.ovia.viewmodel.UiState
import com.dordevan.profile.AdInfoLoader
import com.dordevan.profile.remote.ProfileRepository
import com.dordevan.profile.remote.SpecialConditionsApi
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
class PersonalInfoViewModelTest {
    /**
     * Property initializers run in order, so the account is signed up and its prefs filled before
     * viewModel below reads them.
     */
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>()).apply {
        signUp()
        prefs.userFirstName = "Ann"
        prefs.userLastName = "Lee"
        prefs.userEmail = "a@b.co"
        prefs.setUserBirthDate("1990-03-07")
        prefs.setZipCode("02110")
    }

    @After
    fun stop() = app.stop()

    private val viewModel = PersonalInfoViewModel(
        ProfileRepository(app.rest, SpecialConditionsApi(app.retrofit), app.prefs), app.prefs,
        // The ad info is reported through the app's application class, which this test doesn't run.
        object : AdInfoLoader(AdLoaderRestService(app.retrofit)) { override suspend fun loadAdInfo() = Unit },
    )

    /**
     * Yields the payload of a UiState.Success and null for any other state, so the idleUntil
     * conditions stay false while saving is still running.
     */
    private fun saved() = (viewModel.state.value as? UiState.Success<*>)?.data

    @Test
    fun changedNameAndBirthDateAreSentAndKept() {
        // The birth date seeded as 1990-03-07 is shown month first: 03/07/1990.
        assertEquals("03/07/1990", viewModel.model.birthDateField.keyValue)
        // The padding is trimmed: the server and prefs end up with "Anne".
        viewModel.updateWrapper(viewModel.model.firstNameField, " Anne ")
        viewModel.updateWrapper(viewModel.model.birthDateField, "04/08/1991")
        viewModel.save()
        app.idleUntil { saved() is DataSaved }
        assertEquals(true, (saved() as DataSaved).isSuccess)
        // Reads properties 69 and 38 in one body, which is also the assertion message, so a
        // failure prints what the server holds.
        val sent = app.call("latest_value/69,38")
        assertTrue(sent, sent.contains("\"Anne\"") && sent.contains("1991-04-08"))
        assertEquals("Anne", app.prefs.userFirstName)
        assertEquals("1991-04-08", app.prefs.userBirthDate.toString())
    }

    @Test
    fun aNewEmailIsMarkedUnverifiedAndTheScreenAsksToVerifyIt() {
        viewModel.updateWrapper(viewModel.model.emailField, "ann@example.com")
        viewModel.save()
        // A changed email ends the save with EmailUpdatedEvent.INSTANCE rather than DataSaved.
        app.idleUntil { saved() == EmailUpdatedEvent.INSTANCE }
        assertEquals(EmailUpdatedEvent.INSTANCE, saved())
        assertFalse(app.prefs.isEmailVerified)
        assertEquals("ann@example.com", app.prefs.userEmail)
    }

    @Test
    fun invalidFieldsAreListedAndNothingIsSent() {
        viewModel.updateWrapper(viewModel.model.emailField, "not-an-email")
        viewModel.updateWrapper(viewModel.model.birthDateField, "13/45/1991")
        viewModel.save()
        // No waiting follows save here, because the check is done at once. The two bad fields are
        // expanded, the valid first name is not, and the server's birth date never picks up 1991.
        assertEquals(2, viewModel.items.size)
        assertTrue(viewModel.model.emailField.isExpanded && viewModel.model.birthDateField.isExpanded)
        assertFalse(viewModel.model.firstNameField.isExpanded)
        assertFalse(app.call("latest_value/38").contains("1991"))
    }
}
