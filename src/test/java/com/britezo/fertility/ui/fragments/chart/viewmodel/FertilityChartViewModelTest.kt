package com.britezo.fertility.ui.fragments.chart.viewmodel

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.britezo.fertility.ui.fragments.chart.ChartCenterData
import com.britezo.fertility.model.enums.Intercourse
import com.britezo.fertility.ui.fragments.chart.FertilityChart
import com.britezo.fertility.ui.fragments.chart.data.ChartRepository
import com.britezo.ovia.data.model.enums.Period
import com.britezo.ovia.viewmodel.UiState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandInApp
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FertilityChartViewModelTest {
    /**
     * Sign-up runs when each test object is built, so every view model here talks to a signed-in
     * account.
     */
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>()).apply { signUp() }

    @After
    fun stop() = app.stop()

    @Test
    fun aSelectedDayShowsWhatWasLoggedOnIt() {
        val today = LocalDate.now()
        // Entries are posted under three type keys on two days, and the assertions below show how
        // each one reads back on the selected day.
        app.call("update", """{"data":{"10":{"${today.minusDays(3)}":1},"15":{"${today.minusDays(3)}":36.6},
            "282":{"${today.minusDays(2)}":2}}}""")
        val chart = ChartViewModel(ChartRepository(app.rest))
        app.idleUntil { chart.state.value is UiState.Success<*> || chart.state.value is UiState.Error }
        // The day object is taken once and read again after each selectDay, so selection has to
        // update this same object instead of publishing a new state.
        val day = ((chart.state.value as UiState.Success<*>).data as InitialLoad).value.dailyData

        // Days are indexed from today: -3 is three days ago.
        chart.selectDay(-3)
        // Three days ago holds the entries under keys 10 and 15, and nothing for intercourse.
        assertEquals(Period.UNKNOWN_FLOW, day.period)
        assertEquals(36.6f, day.basalTemperature)
        assertNull(day.intercourse)
        chart.selectDay(-2)
        assertNull(day.period)
        assertNull(day.basalTemperature)
        assertEquals(Intercourse.UNPROTECTED, day.intercourse)
    }

    @Test
    fun aFailedRefreshEndsTheLoadingSoDaysCanBeSelectedAgain() {
        val chart = ChartViewModel(ChartRepository(app.rest))
        app.idleUntil { chart.state.value is UiState.Success<*> }
        app.stop()
        chart.updateData()
        app.idleUntil { chart.state.value is UiState.Error }
        // After the failure, isLoading must be false again, or later day selections would be
        // treated as happening during a load.
        assertFalse(chart.isLoading)
    }

    @Test
    fun theTemperatureScaleComesBackAfterTurningThePhoneTwice() {
        val today = LocalDate.now()
        app.call("update", """{"data":{"15":{"${today.minusDays(3)}":36.6,"${today.minusDays(2)}":36.9}}}""")
        val model = ChartViewModel(ChartRepository(app.rest))
        app.idleUntil { model.state.value is UiState.Success<*> }
        val view = FertilityChart(ApplicationProvider.getApplicationContext<Application>())
        view.bindData(((model.state.value as UiState.Success<*>).data as InitialLoad).value.chartData)

        // The axis minimum from full mode is recorded first, and one round trip through compact
        // mode must bring it back exactly.
        view.setCompactMode(false)
        val landscape = view.axisLeft.axisMinimum
        view.setCompactMode(true)
        view.setCompactMode(false)
        assertEquals(landscape, view.axisLeft.axisMinimum)
    }

    @Test
    fun aDayWithoutAForecastShowsNoFertilityScore() {
        // Only a temperature is posted for today, so the loaded day has no forecast.
        app.call("update", """{"data":{"15":{"${LocalDate.now()}":36.6}}}""")
        val chart = ChartViewModel(ChartRepository(app.rest))
        app.idleUntil { chart.state.value is UiState.Success<*> }
        val day = ((chart.state.value as UiState.Success<*>).data as InitialLoad).value.dailyData
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The composable is rendered with this day's data and true, then attached as the
        // activity's content so composition runs.
        val view = ComposeView(screen).apply { setContent { ChartCenterData(day, true) } }
        screen.setContentView(view)

        // Content descriptions are collected depth-first from a node and all of its unmerged
        // children.
        fun descriptions(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() + node.children.flatMap(::descriptions)
        // The ComposeView's first child is the Compose root, and measureAndLayoutForTest forces
        // layout so the semantics tree is built before it is read.
        val root = (view.getChildAt(0) as ViewRootForTest).apply { measureAndLayoutForTest() }
        // single fails unless exactly one description begins with "Fertility score".
        val score = descriptions(root.semanticsOwner.unmergedRootSemanticsNode).single { it.startsWith("Fertility score") }
        // The score's description must end with the no-information text, and the whole description
        // is the failure message.
        assertTrue(score, score.endsWith("No information provided"))
    }
}
