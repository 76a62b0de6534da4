/*
 * Tests the daily log page through LogPageViewModel against the backend that StandInApp serves.
 * Two tests log a period start, save it, and read the day's data back from the server. In one of
 * them Health Connect is consented to and granted but fails every call, and the data must still
 * reach the server. Two more tests drive the legacy TimePickerDialog on a plain activity, before
 * and after the activity is recreated, through a listener that records each reported time.
 */
package com.dordevan.dlp

import android.app.Application
import android.content.pm.PackageInfo
import android.health.connect.aidl.IHealthConnectService
import android.os.Looper
import android.view.View
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.form.section.ButtonGroupModel
import app.form.section.PeriodSection
import app.image.PhotoUploader
import com.britezo.ovia.viewmodel.UiState
import com.britezo.polonium.ui.dialogs.TimePickerDialog
import com.dordevan.dlp.data.repository.LogPageRepository
import com.dordevan.dlp.data.repository.LogPageRestClient
import com.dordevan.dlp.data.repository.LogSectionMapper
import config.AppConfigProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowServiceManager
import testsupport.StandInApp
import java.lang.reflect.Proxy
import java.time.LocalDate
import java.util.GregorianCalendar

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LogPageViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val app = StandInApp(context).apply { signUp() }

    @After
    fun stop() = app.stop()

    // The view model as the injection component builds it; it loads today's page at once.
    private fun open() = LogPageViewModel(
        LogPageRepository(LogPageRestClient(app.prefs, app.retrofit), app.rest, LogSectionMapper(app.prefs),
            app.prefs, context, AppConfigProvider.provide()),
        app.prefs, PhotoUploader(context, app.prefs), SavedStateHandle(),
    ).also { vm ->
        app.idleUntil { (vm.state.value as? UiState.Success<*>)?.data is LoadResult.LoadingComplete }
        (vm.state.value as? UiState.Error)?.let { throw AssertionError(it.error?.exception.toString(), it.error?.exception) }
    }

    /**
     * period() is the page's first PeriodSection; periodStarted() is the second button of that
     * section's first ButtonGroupModel, the button these tests log.
     */
    private fun LogPageViewModel.period() = model.sections.first { it is PeriodSection }
    private fun LogPageViewModel.periodStarted() =
        (period().components.first { it is ButtonGroupModel } as ButtonGroupModel).buttons[1]

    @Test
    fun aLoggedPeriodIsSavedAndShowsSelectedWhenThePageOpensAgain() {
        val page = open()
        val group = page.period().components.first { it is ButtonGroupModel } as ButtonGroupModel
        // Before anything is logged, the section must not match that button.
        assertFalse(page.period().matches(page.periodStarted()))
        // The lambda arguments are passed as no-ops and fixed texts; only the selection and the
        // save are checked.
        page.onButtonSelected(page.period(), group, page.periodStarted(), true, {}, {}, { "Period" }, { "" })
        page.onSave("close")
        // Saving with "close" ends in Finish(true). The data stored for today's date range is then
        // read back and must hold data_pid 10.
        app.idleUntil { (page.state.value as? UiState.Success<*>)?.data is LoadResult.Finish }
        assertEquals(UiState.Success(LoadResult.Finish(true)), page.state.value)

        val today = LocalDate.now()
        val saved = app.call("data/1144/$today/$today")
        assertTrue(saved, saved.contains("\"data_pid\":10"))
        // A freshly built view model reloads the page from the server, and its section must now
        // match the logged button.
        val again = open()
        assertTrue(again.period().matches(again.periodStarted()))
    }

    @Test
    fun aLoggedPeriodIsSavedWhenHealthConnectCannotTakeIt() {
        app.prefs.setGoogleHealthConnectConsented()
        // Health Connect is present and every permission granted, but it refuses every call.
        ShadowServiceManager.addBinderService("healthconnect", IHealthConnectService::class.java,
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IHealthConnectService::class.java)) { _, _, _ ->
                throw SecurityException("revoked") } as IHealthConnectService)
        // Marks every permission in the manifest's request list as granted. The flags array is
        // sized to requestedPermissions, which the !! requires to be present.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).apply {
            requestedPermissionsFlags = IntArray(requestedPermissions!!.size) { PackageInfo.REQUESTED_PERMISSION_GRANTED } }
        // The save then runs as in the first test, and the data must still reach the server
        // although every Health Connect call fails.
        val page = open()
        val group = page.period().components.first { it is ButtonGroupModel } as ButtonGroupModel
        page.onButtonSelected(page.period(), group, page.periodStarted(), true, {}, {}, { "Period" }, { "" })
        page.onSave("close")
        app.idleUntil { (page.state.value as? UiState.Success<*>)?.data is LoadResult.Finish }
        val today = LocalDate.now()
        assertTrue(app.call("data/1144/$today/$today").contains("\"data_pid\":10"))
    }

    // The legacy tracking list's time dialog, opened at 07:30 on a plain screen; it notes each time it reports.
    private fun openTimeDialog(times: MutableList<Pair<Int, Int>>) =
        Robolectric.buildActivity(android.app.Activity::class.java).setup().also {
            // The dialog starts at 07:30. It is shown under the tag "valuePicker" so pressDone can
            // find it, and idling the main looper lets the fragment transaction complete and the
            // dialog appear.
            TimePickerDialog.newInstance(com.britezo.polonium.R.string.choose_time, GregorianCalendar(2024, 0, 1, 7, 30))
                { _, hour, minute -> times += hour to minute }.show(it.get().fragmentManager, "valuePicker")
            shadowOf(Looper.getMainLooper()).idle()
        }

    /**
     * Finds the dialog by its tag in the given screen's fragment manager and clicks its done
     * button.
     */
    private fun pressDone(screen: org.robolectric.android.controller.ActivityController<android.app.Activity>) =
        (screen.get().fragmentManager.findFragmentByTag("valuePicker") as TimePickerDialog).dialog!!
            .findViewById<View>(com.britezo.polonium.R.id.btn_done).performClick()

    @Test
    fun theLegacyTrackingTimeDialogReportsTheChosenTime() {
        val times = mutableListOf<Pair<Int, Int>>()
        pressDone(openTimeDialog(times))
        // One press must report the starting time exactly once.
        assertEquals(listOf(7 to 30), times)
    }

    @Test
    fun theLegacyTrackingTimeDialogStillReportsItsTimeAfterARotation() {
        val times = mutableListOf<Pair<Int, Int>>()
        // recreate() rebuilds the activity the way a configuration change does, and the dialog is
        // then found again in the new activity. Pressing done must still append exactly one 7:30
        // entry to the list captured before the rebuild.
        val screen = openTimeDialog(times).recreate()
        shadowOf(Looper.getMainLooper()).idle()
        pressDone(screen)
        assertEquals(listOf(7 to 30), times)
    }
}
