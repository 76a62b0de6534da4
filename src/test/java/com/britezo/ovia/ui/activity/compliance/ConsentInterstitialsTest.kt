package com.britezo.ovia.ui.activity.compliance

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.britezo.ovia.viewmodel.UiState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandInApp

/** The consent interstitials' view models, built as the app's component builds them, against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConsentInterstitialsTest {
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>()).apply { signUp() }

    @After
    fun stop() = app.stop()

    @Test
    fun theAdPersonalizationChoiceIsSavedUnder318AndKept() {
        val viewModel = AdPersonalizationInterstitialViewModel(app.rest, app.prefs)
        viewModel.personalization.updateValue(true)
        viewModel.save()
        // The save is asynchronous, so the state is polled before the preference and the stored
        // value are checked.
        app.idleUntil { viewModel.state.value == UiState.Success(AdPersonalizationUiState.Saved) }
        assertEquals(UiState.Success(AdPersonalizationUiState.Saved), viewModel.state.value)
        assertEquals(true, app.prefs.adPersonalization)
        // The stored entry is matched as raw JSON text, so field order and spacing must match
        // exactly; the test expects value 1 after the true set above.
        assertTrue(app.call("latest_value/318").contains("\"type\":3,\"subtype\":3,\"value\":1"))
    }

    @Test
    fun theResidenceAndItsConsentsAreSavedAfterThePrivacyStep() {
        val viewModel = LocationInterstitialViewModel(app.rest, app.prefs, SavedStateHandle())
        // Nothing is updated until the location step has arrived through idling.
        app.idleUntil { viewModel.state.value == UiState.Success(LocationInterstitialUiState.LocationStep) }
        viewModel.updateWrapper(viewModel.uiModel.residenceCountry, "DE")
        viewModel.onContinue()
        // The step change is checked without idling, so onContinue has to reach the privacy step
        // synchronously.
        assertEquals(UiState.Success(LocationInterstitialUiState.PrivacyStep), viewModel.state.value)
        viewModel.updateWrapper(viewModel.uiModel.personalizationToggle, true)
        viewModel.onContinue()
        // Only the second Continue ends in a save, so completion is polled.
        app.idleUntil { viewModel.state.value == UiState.Success(LocationInterstitialUiState.Completed) }
        assertEquals(UiState.Success(LocationInterstitialUiState.Completed), viewModel.state.value)
        assertEquals("DE", app.prefs.userCountryCode)
        assertEquals(true, app.prefs.adPersonalization)
        val saved = app.call("latest_value/316,318")
        // One call fetches both 316 and 318: the residence must appear as the string DE and the
        // consent as the same type 3, subtype 3 entry as in the first test; the response is the
        // failure message.
        assertTrue(saved, saved.contains("\"value\":\"DE\"") && saved.contains("\"type\":3,\"subtype\":3,\"value\":1"))
    }
}
