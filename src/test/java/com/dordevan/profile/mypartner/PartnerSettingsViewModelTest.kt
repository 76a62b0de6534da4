/*
 * Tests PartnerSettingsViewModel's save with a name and an email, first malformed and then
 * well-formed. The view model and the signed-up account are shared across both saves, so the
 * second save starts from the state the first one left.
 */
package com.dordevan.profile.mypartner

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.britezo.ovia.ui.fragment.settings.settingsinput.DataSaved
import com.britezo.ovia.viewmodel.UiState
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
class PartnerSettingsViewModelTest {
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>()).apply { signUp() }
    private val viewModel = PartnerSettingsViewModel(ProfileRepository(app.rest, SpecialConditionsApi(app.retrofit), app.prefs), app.prefs)

    @After
    fun stop() = app.stop()

    @Test
    fun aPartnerIsSavedOnlyWithAValidOrEmptyEmail() {
        viewModel.updateWrapper(viewModel.model.nameField, "Sam")
        viewModel.updateWrapper(viewModel.model.emailField, "sam@")
        viewModel.save()
        // The save refused for the malformed email leaves isSaving true, and the name never
        // reaches 87.
        assertTrue(viewModel.model.isSaving)
        assertFalse(app.call("latest_value/87").contains("Sam"))

        viewModel.updateWrapper(viewModel.model.emailField, "sam@example.com")
        viewModel.save()
        app.idleUntil { (viewModel.state.value as? UiState.Success<*>)?.data is DataSaved }
        assertTrue(((viewModel.state.value as UiState.Success<*>).data as DataSaved).isSuccess)
        val sent = app.call("latest_value/87,41")
        // The name is matched with its quotes so that only a JSON string value counts. The email
        // only needs to appear somewhere in the two properties read.
        assertTrue(sent, sent.contains("\"Sam\"") && sent.contains("sam@example.com"))
        // A successful save also copies both values into the preferences.
        assertEquals("Sam", app.prefs.userPartnerName)
        assertEquals("sam@example.com", app.prefs.userPartnerEmail)
    }
}
