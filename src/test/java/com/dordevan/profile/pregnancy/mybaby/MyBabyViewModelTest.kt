/*
 * Checks that MyBabyViewModel sends the babies count, the baby's sex and the nickname to the
 * server and keeps them in prefs. It sets the three fields with updateWrapper, saves, and waits
 * until the state carries DataSaved. It then reads each property back from a StandInApp account.
 */
package com.dordevan.profile.pregnancy.mybaby

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.britezo.ovia.data.model.enums.BabiesCount
import com.britezo.ovia.data.model.enums.Gender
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
class MyBabyViewModelTest {
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>()).apply { signUp() }
    private val viewModel = MyBabyViewModel(ProfileRepository(app.rest, SpecialConditionsApi(app.retrofit), app.prefs), app.prefs)

    @After
    fun stop() = app.stop()

    /**
     * Parses a body shaped as {"pid":[{"value":...}]} and returns the first entry's value as text,
     * so numbers and strings compare alike.
     */
    private fun sent(pid: Int) = JSONObject(app.call("latest_value/$pid")).getJSONArray("$pid").getJSONObject(0).get("value").toString()

    @Test
    fun theBabysCountSexAndNicknameAreSentAndKept() {
        viewModel.updateWrapper(viewModel.model.babiesCount, BabiesCount.TWINS)
        viewModel.updateWrapper(viewModel.model.sex, Gender.FEMALE)
        // The quotes around the nickname are dropped: "Bean" is what the server and prefs hold.
        viewModel.updateWrapper(viewModel.model.nickname, "'Bean'")
        viewModel.save()
        app.idleUntil { (viewModel.state.value as? UiState.Success<*>)?.data is DataSaved }
        assertTrue(((viewModel.state.value as UiState.Success<*>).data as DataSaved).isSuccess)
        // The enums travel as their value field: the count goes to property 90 and the sex to 89.
        assertEquals(listOf(BabiesCount.TWINS.value, Gender.FEMALE.value).map { it.toString() }, listOf(sent(90), sent(89)))
        assertEquals("Bean", sent(88))
        assertEquals(BabiesCount.TWINS, app.prefs.babiesCount)
        assertEquals(Gender.FEMALE, app.prefs.babyGender)
        assertEquals("Bean", app.prefs.babyNickname)
    }
}
