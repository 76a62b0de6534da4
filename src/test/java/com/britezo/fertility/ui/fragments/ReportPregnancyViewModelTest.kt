// The view model is internal to the app module; Maven compiles tests as its friends, the probe does not.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.britezo.fertility.ui.fragments

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.feature.toggles.FeatureToggleStore
import com.britezo.fertility.application.FertilityPrefs
import com.britezo.fertility.services.network.FertilityRepository
import com.britezo.fertility.services.network.FertilityRestService
import com.britezo.ovia.network.OviaNetworkCommonModule
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandInApp

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReportPregnancyViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val app = StandInApp(context)

    @After
    fun stop() = app.stop()

    private fun viewModel() = ReportPregnancyViewModel(FertilityRepository(FertilityRestService(
        FertilityPrefs(context) { null }, app.provider, OviaNetworkCommonModule.provideIOviaRestService(app.retrofit),
        OviaNetworkCommonModule.provideIGearRestService(app.http), FeatureToggleStore(context))))

    /**
     * This is true once the state is an Error, or a Success whose data is NoSuccessState; those
     * are the two ends a "no" answer can reach, and idleUntil waits for either.
     */
    private fun answered(viewModel: ReportPregnancyViewModel) = viewModel.state.value.let {
        it is UiState.Error || (it as? UiState.Success<*>)?.data == LoadState.NoSuccessState.INSTANCE
    }

    @Test
    fun notPregnantIsSavedBeforeTheScreenLeavesAndYesAsksForDetails() {
        // Only this test signs up, so the save here runs with a valid account.
        app.signUp()
        val no = viewModel()
        no.onNoPregnantClicked()
        app.idleUntil { answered(no) }
        assertEquals(LoadState.NoSuccessState.INSTANCE, (no.state.value as UiState.Success<*>).data)
        assertTrue(app.call("latest_value/44"), app.call("latest_value/44").contains("\"value\":0"))

        val yes = viewModel()
        // The yes path is checked without waiting: the progress event carries YesSuccessState
        // while the state still holds InitialLoadState.
        yes.onCloseClicked()
        assertEquals(SuccessState.YesSuccessState.INSTANCE, (yes.progress.value as ViewEvent.ShowContentEvent<*>).type)
        assertEquals(LoadState.InitialLoadState.INSTANCE, (yes.state.value as UiState.Success<*>).data)
    }

    @Test
    fun aRefusedAnswerStaysOnTheQuestion() {
        app.prefs.accessToken = "not-a-token"
        val no = viewModel()
        no.onNoPregnantClicked()
        app.idleUntil { answered(no) }
        assertTrue(no.state.value.toString(), no.state.value is UiState.Error)
    }
}
