/*
 * Checks the pregnancy weight chart that ChartViewModel builds from logged weights in property 19.
 * The weights are placed on days counted from the first trimester start. Week averages and the
 * goal curves are added, with the goal curves read from cached "weight_goals" or held at the start
 * weight if none are cached. load fills prefs, builds the view model, and waits for Success or
 * Error.
 */
package com.dordevan.weightchart

import android.app.Application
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
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChartViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val app = StandInApp(context)
    /**
     * Twenty days back, so the chart spans days 0 to 20: 21 x-axis days and weeks 0, 1 and 2, as
     * day 20 falls in week 2.
     */
    private val start = LocalDate.now().minusDays(20)

    @After
    fun stop() = app.stop()

    private fun load(goalsCached: Boolean = true): UiState {
        app.prefs.setFirstTrimesterStartDate(start.toString())
        // The pre-pregnancy weight of 60 is the start weight that the goals are set from when none
        // are cached.
        app.prefs.setPrePregnancyWeight(60.0)
        // The trimester goals as the pregnancy settings sync caches them (property 1047).
        if (goalsCached) context.getSharedPreferences("user_preferences", 0).edit()
            .putString("weight_goals", """{"upperLimit":[4,16,40],"lowerLimit":[1,8,25],"goal":[2,12,30]}""").commit()
        val viewModel = ChartViewModel(ChartRepository(app.rest, app.prefs))
        viewModel.loadData()
        app.idleUntil { viewModel.state.value is UiState.Success<*> || viewModel.state.value is UiState.Error }
        return viewModel.state.value
    }

    @Test
    fun loggedWeightsAreChartedByDayAndAveragedByWeekSinceThePregnancyStart() {
        app.signUp()
        app.call("update", """{"data":{"19":{"$start":60.0,"${start.plusDays(1)}":61.0,"${start.plusDays(10)}":63.0}}}""")
        val state = load()
        // The message prints the state and any error's exception, so a failed load explains
        // itself.
        assertTrue("$state ${(state as? UiState.Error)?.error?.exception}", state is UiState.Success<*>)
        val chart = ((state as UiState.Success<*>).data as ContentType.InitialLoad).data
        assertEquals(listOf(0f to 60f, 1f to 61f, 10f to 63f), chart.dailyWeight.map { it.x to it.y })
        // Week 0 averages day 0 and day 1: (60 + 61) / 2 = 60.5. Week 1 has only day 10: 63.
        assertEquals(listOf(0f to 60.5f, 1f to 63f), chart.weeklyWeight.map { it.x to it.y })
        assertEquals(21, chart.xAxisDays.size)
        assertEquals(listOf(0, 1, 2), chart.xAxisWeeks)
        // Three week-goal keys, as many as entries in each cached goal array.
        assertEquals(setOf(1, 2, 3), chart.weeklyGoals.keys)
    }

    @Test
    fun beforeAnyGoalsAreCachedTheWeightsAreChartedWithTheGoalAtTheStartWeight() {
        app.signUp()
        app.call("update", """{"data":{"19":{"$start":60.0}}}""")
        val state = load(goalsCached = false)
        assertTrue("$state ${(state as? UiState.Error)?.error?.exception}", state is UiState.Success<*>)
        val chart = ((state as UiState.Success<*>).data as ContentType.InitialLoad).data
        assertEquals(listOf(0f to 60f), chart.dailyWeight.map { it.x to it.y })
        // Without cached goals, every daily goal point sits at 60, the pre-pregnancy weight.
        assertEquals(setOf(60f), chart.dailyGoals.values.flatten().map { it.y }.toSet())
    }

    @Test
    fun aRefusedRequestShowsAnError() {
        // No signUp precedes this load, so the server refuses the request.
        assertTrue(load() is UiState.Error)
    }
}
