/*
 * Tests PostpartumViewModel's save, first with nothing answered and then with a delivery date, a
 * delivery type and a period-tracking choice. Each test gets its own view model as a field, built
 * with an empty SavedStateHandle and an AdInfoLoader whose loadAdInfo does nothing. saved reads
 * isSuccess from a DataSaved inside a Success state, or gives null when there is none.
 */
package com.dordevan.profile.fertility.postpartum

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.britezo.ovia.data.model.enums.DeliveryType
import com.britezo.ovia.data.model.enums.TrackPeriod
import com.britezo.ovia.model.enums.FertilityGoal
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
class PostpartumSaveTest {
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>()).apply { signUp() }

    @After
    fun stop() = app.stop()

    private val viewModel = PostpartumViewModel(
        ProfileRepository(app.rest, SpecialConditionsApi(app.retrofit), app.prefs),
        app.prefs,
        AdLoaderRestService(app.retrofit),
        // The ad info is reported through the app's application class, which this test doesn't run.
        object : AdInfoLoader(AdLoaderRestService(app.retrofit)) { override suspend fun loadAdInfo() = Unit },
        SavedStateHandle(),
    )

    private fun saved() = ((viewModel.state.value as? UiState.Success<*>)?.data as? DataSaved)?.isSuccess

    @Test
    fun anUnansweredFormFlagsItsRowsAndSendsNothing() {
        // The empty form is rejected without waiting: the rows are flagged at once and no save
        // result is posted.
        viewModel.save()
        assertEquals(3, viewModel.selectedDates.size)
        assertEquals(null, saved())
        // Only the month name is searched for, in the same text style as the date the second test
        // enters.
        assertFalse(app.call("latest_value/325,324").contains("March"))
    }

    @Test
    fun savingSendsTheDeliveryAndStoresThePostpartumGoal() {
        // The date is entered as a month name, a two-digit day and a year. The preferences keep it
        // in year-month-day form, as checked below.
        viewModel.updateWrapper(viewModel.model.deliveryDateWrapper, "March 05, 2021")
        viewModel.updateWrapper(viewModel.model.deliveryTypeWrapper, DeliveryType.VBAC)
        viewModel.updateWrapper(viewModel.model.trackPeriodWrapper, TrackPeriod.NO)
        viewModel.save()
        app.idleUntil { saved() != null }
        assertEquals(true, saved())
        val sent = app.call("latest_value/325,324,323")
        // The sent values are only searched as text: the date string and a "4". The "4" alone does
        // not show which property holds it.
        assertTrue(sent, sent.contains("March 05, 2021") && sent.contains("4"))
        assertEquals("2021-03-05", app.prefs.deliveryDate)
        assertEquals(DeliveryType.VBAC.value, app.prefs.deliveryType)
        // A successful save also sets the fertility goal to POSTPARTUM.
        assertEquals(FertilityGoal.POSTPARTUM.value, app.prefs.fertilityGoal)
    }
}
