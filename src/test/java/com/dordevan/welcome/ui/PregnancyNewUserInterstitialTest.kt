package com.dordevan.welcome.ui

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.britezo.ovia.model.enums.AppMode
import com.britezo.ovia.network.OviaRepository
import com.britezo.ovia.viewmodel.UiState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandInApp

/**
 * The choice of a pregnant user new to the app, through the view model of its screen as the app's component builds
 * it, against the back-end stand-in. (The screen itself shows endless progress dots while it waits for the settings,
 * which Robolectric's looper never gets past.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PregnancyNewUserInterstitialTest {
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>()).apply { signUp() }

    @After
    fun stop() = app.stop()

    @Test
    fun trackingThePregnancySavesThePregnancyModeOnTheAccountAndHere() {
        val viewModel = PregnancyNewUserInterstitialViewModel(OviaRepository(app.rest), app.prefs)
        assertEquals(UiState.Success(ShowContentEvent.INSTANCE), viewModel.state.value)
        viewModel.handlePregnancyTrackingSelected()
        app.idleUntil { viewModel.state.value == UiState.Success(AppModeUpdatedEvent.INSTANCE) }
        assertEquals(UiState.Success(AppModeUpdatedEvent.INSTANCE), viewModel.state.value)
        assertEquals(AppMode.PREGNANCY, app.prefs.appMode)
        assertTrue(app.call("latest_value/595").contains("\"value\":3"))
    }
}
