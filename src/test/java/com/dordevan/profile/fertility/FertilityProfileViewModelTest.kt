/*
 * Exercises FertilityProfileViewModel against a signed-up StandInApp account whose preferences
 * start with trying to conceive as the goal. opened builds the view model on a real
 * ProfileRepository, with an AdInfoLoader whose loadAdInfo does nothing and a fixed birth control
 * answer, then loads the profile fields. Each change is awaited with app.idleUntil. The value
 * stored for a property id is then read back through sent and compared with the matching
 * preference. Goals that need more details are checked through the event the view model posts on
 * progressEvents instead of a save.
 */
package com.dordevan.profile.fertility

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.britezo.fertility.model.enums.TimeTTC
import com.britezo.ovia.model.enums.FertilityGoal
import com.britezo.ovia.network.AdLoaderRestService
import com.britezo.ovia.viewmodel.ViewEvent
import com.dordevan.fentavia.model.BirthControlMethod
import com.dordevan.profile.AdInfoLoader
import com.dordevan.profile.remote.ProfileRepository
import com.dordevan.profile.remote.SpecialConditionsApi
import org.json.JSONObject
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
class FertilityProfileViewModelTest {
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>()).apply {
        signUp()
        prefs.setFertilityGoal(FertilityGoal.TRYING_TO_CONCEIVE.value)
    }

    @After
    fun stop() = app.stop()

    /**
     * Every call builds a fresh view model from whatever the preferences hold at that moment. The
     * second test relies on this after it changes the stored goal to postpartum.
     */
    private fun opened() = FertilityProfileViewModel(
        ProfileRepository(app.rest, SpecialConditionsApi(app.retrofit), app.prefs), app.prefs, AdLoaderRestService(app.retrofit),
        // The ad info is reported through the app's application class, which this test doesn't run.
        object : AdInfoLoader(AdLoaderRestService(app.retrofit)) { override suspend fun loadAdInfo() = Unit },
    ).apply {
        // What the app component's birth control supplier answers for a pill user.
        getBirthControlMethod = { BirthControlMethod.MiniPill(3, "Brand") }
        loadProfileFields()
    }

    /** The value in force of a property on the back end. */
    private fun sent(pid: Int) = JSONObject(app.call("latest_value/$pid")).getJSONArray("$pid").let { it.getJSONObject(it.length() - 1).get("value") }

    /**
     * Returns null unless the latest progress event is a ShowContentEvent, so a comparison with an
     * expected event fails when no content event was posted.
     */
    private fun FertilityProfileViewModel.event() = (progressEvents.value as? ViewEvent.ShowContentEvent<*>)?.type

    @Test
    fun changingTheGoalTimeTryingAndContentVisibilityIsSavedAndKept() {
        val profile = opened()
        profile.selectFertilityGoal(FertilityGoal.TRACKING_MY_CYCLE)
        // The save is taken as finished once trackingEnabled is false and the UI state shows the
        // new goal.
        app.idleUntil { !profile.getUiState().trackingEnabled && profile.getUiState().fertilityGoal == FertilityGoal.TRACKING_MY_CYCLE }
        // sent returns the stored value as whatever type the JSON holds, so it goes through
        // toString and toInt before being compared with the goal's int value.
        assertEquals(FertilityGoal.TRACKING_MY_CYCLE.value, sent(295).toString().toInt())
        assertEquals(FertilityGoal.TRACKING_MY_CYCLE.value, app.prefs.fertilityGoal)

        // The preferences start with the fertility content hidden; showing it is sent as "not hidden" (162).
        assertFalse(profile.getUiState().showContent)
        profile.onShowFertilityContentClicked(true)
        app.idleUntil { !profile.getUiState().trackingEnabled }
        // Showing the content is stored as 0 under 162, the inverse of the visibility flag passed
        // in.
        assertEquals(0, sent(162).toString().toInt())
        assertFalse(app.prefs.isHideFertilityContent)

        profile.onTimeTTCClicked(TimeTTC.SIX_MONTHS)
        app.idleUntil { !profile.getUiState().trackingEnabled }
        // SIX_MONTHS must arrive as 6, both on the back end under 110 and in timeTtc.
        assertEquals(6, sent(110).toString().toInt())
        assertEquals(6, app.prefs.timeTtc)
    }

    @Test
    fun goalsThatNeedMoreDetailsOpenTheirScreenAndSendNothing() {
        val profile = opened()
        profile.selectFertilityGoal(FertilityGoal.POSTPARTUM)
        // POSTPARTUM and TRACKING_PREGNANCY post an event that opens their own screen instead of
        // saving.
        assertEquals(FertilityProfileEvent.PostpartumGoal(FertilityGoal.POSTPARTUM), profile.event())
        profile.selectFertilityGoal(FertilityGoal.TRACKING_PREGNANCY)
        assertEquals(FertilityProfileEvent.PregnancyGoal, profile.event())

        app.prefs.setFertilityGoal(FertilityGoal.POSTPARTUM.value)
        val postpartum = opened()
        postpartum.selectFertilityGoal(FertilityGoal.TRYING_TO_CONCEIVE)
        // With postpartum as the current goal, picking trying to conceive first asks for cycle
        // info.
        assertEquals(FertilityProfileEvent.CollectCycleInfo(FertilityGoal.TRYING_TO_CONCEIVE), postpartum.event())
        // The condition never holds, so idleUntil runs for as long as it allows. This gives any
        // stray save time to reach the back end before the check below.
        app.idleUntil { false }
        // No "value" entry under 295 means none of the goal selections above was sent.
        assertFalse(app.call("latest_value/295").contains("\"value\""))
    }
}
