/*
 * Tests saving and loading the birth report through CyvaLorViewModel against the backend that
 * StandInApp serves. The view model is wired to a BirthReportService and waits for its first load.
 * One test leaves the required fields blank and expects nothing to be sent. Another fills them and
 * expects the report on the server plus the birth data in prefs. The last seeds a stored report to
 * check how a length value is loaded into the form.
 */
package com.dordevan.cyvalor.viewmodel

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.birthreport.api.BirthReportService
import app.feature.toggles.FeatureToggleStore
import com.britezo.ovia.network.OviaNetworkCommonModule
import com.britezo.ovia.viewmodel.UiState
import okhttp3.OkHttpClient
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
import java.time.LocalDateTime
import java.time.LocalTime

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CyvaLorViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val app = StandInApp(context).apply { signUp() }

    @After
    fun stop() = app.stop()

    private fun viewModel() = CyvaLorViewModel(
        BirthReportService(
            app.prefs, app.retrofit, app.rest.networkInfoProvider,
            OviaNetworkCommonModule.provideIOviaRestService(app.retrofit),
            OviaNetworkCommonModule.provideIGearRestService(OkHttpClient()), FeatureToggleStore(context),
        ),
        app.prefs,
    ).also { vm -> app.idleUntil { vm.state.value is UiState.Success<*> } }

    private fun outcome(vm: CyvaLorViewModel) = (vm.state.value as? UiState.Success<*>)?.data

    @Test
    fun aBabyWithoutNameDateAndTimeExpandsTheFormAndSendsNothing() {
        val vm = viewModel()
        // With the first baby left blank, saving must expand the form and the name field and send
        // nothing. The server record is read back to confirm it has no baby_list.
        vm.onSaveClicked()
        app.idleUntil { false }
        assertTrue(vm.birthForm.expanded)
        assertTrue(vm.birthForm.babyDetails.first().name.isExpanded)
        assertFalse(outcome(vm) is SaveSuccess)
        assertFalse(app.call("latest_value/252").contains("baby_list"))
    }

    @Test
    fun savingSendsTheReportAndStoresTheFirstBabysBirth() {
        val vm = viewModel()
        // Both the shown text and the typed value in extra are set for the date and time, since
        // the stored birthday is built from these fields.
        vm.birthForm.babyDetails.first().apply {
            name.keyValue = "Ada"
            dateOfBirth.keyValue = "March 05, 2021"
            dateOfBirth.extra = LocalDate.of(2021, 3, 5)
            timeOfBirth.keyValue = "2:30 PM"
            timeOfBirth.extra = LocalTime.of(14, 30)
        }
        vm.onSaveClicked()
        app.idleUntil { outcome(vm) is SaveSuccess || outcome(vm) is SaveError }
        // Besides the report on the server, prefs must hold babyBirthday as the date and time
        // combined, deliveryDate as the ISO text of the date, and isAccountReset set.
        assertTrue(outcome(vm) is SaveSuccess)
        assertTrue(app.call("latest_value/252").contains("Ada"))
        assertEquals(LocalDateTime.of(2021, 3, 5, 14, 30), app.prefs.babyBirthday)
        assertEquals("2021-03-05", app.prefs.deliveryDate)
        assertTrue(app.prefs.isAccountReset)
    }

    @Test
    fun aStoredLengthJustUnderAWholeCentimetreLoadsAsTheNextOne() {
        // Seeds the server record with one baby whose length is 509.7, and sets the prefs birthday
        // to the same wall-clock time as birth_datetime before the view model loads.
        app.call("update", """{"252":{"baby_list":[{"name":"Ada","birth_datetime":"2021-03-05T14:30:00Z","length":509.7}]}}""")
        app.prefs.setBabyBirthday(LocalDateTime.of(2021, 3, 5, 14, 30))
        val baby = viewModel().birthForm.babyDetails.first()
        // The length loads as 51 with 0 in the secondary part; the value is carried up to the next
        // whole number, not cut to 50 with a remainder.
        assertEquals(51, baby.lengthPrimary.value)
        assertEquals(0, baby.lengthSecondary.value)
    }

}
