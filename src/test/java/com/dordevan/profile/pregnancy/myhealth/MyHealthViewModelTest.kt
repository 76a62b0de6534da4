/*
 * Checks that MyHealthViewModel saves a picked height and weight. The height goes to property 86
 * and the weight to 85, and both are kept in prefs. The save is followed by a wait for DataSaved
 * on a StandInApp account.
 */
package com.dordevan.profile.pregnancy.myhealth

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.britezo.ovia.ui.fragment.settings.settingsinput.DataSaved
import com.britezo.ovia.viewmodel.UiState
import com.dordevan.profile.remote.ProfileRepository
import com.dordevan.profile.remote.SpecialConditionsApi
import org.json.JSONObject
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
class MyHealthViewModelTest {
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>()).apply { signUp() }
    private val viewModel = MyHealthViewModel(ProfileRepository(app.rest, SpecialConditionsApi(app.retrofit), app.prefs), app.prefs)

    @After
    fun stop() = app.stop()

    /**
     * Reads the first entry's value of property pid as a double.
     */
    private fun sent(pid: Int) = JSONObject(app.call("latest_value/$pid")).getJSONArray("$pid").getJSONObject(0).getDouble("value")

    @Test
    fun pickedHeightAndWeightAreSentAsHeight86AndWeight85AndKept() {
        viewModel.setHeightValue(165f)
        viewModel.setWeightValue(60f)
        viewModel.save()
        app.idleUntil { (viewModel.state.value as? UiState.Success<*>)?.data is DataSaved }
        assertTrue(((viewModel.state.value as UiState.Success<*>).data as DataSaved).isSuccess)
        // A delta of 0.0 demands the exact number: the float 165f must arrive as 165.0.
        assertEquals(165.0, sent(86), 0.0)
        assertEquals(60.0, sent(85), 0.0)
        // The prefs keep the same floats that were picked, with no rounding.
        assertEquals(165f, app.prefs.userHeight)
        assertEquals(60f, app.prefs.prePregnancyWeight)
    }
}
