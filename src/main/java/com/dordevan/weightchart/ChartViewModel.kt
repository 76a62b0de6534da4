/*
 * Loads chart data through ChartRepository in the view model scope and publishes it as a
 * successful UI state. Index-keyed maps from the model become chart Entry lists, and each goal map
 * is split into goal, upper-limit and lower-limit series.
 */
package com.dordevan.weightchart

import androidx.lifecycle.viewModelScope
import com.github.mikephil.charting.data.Entry
import com.britezo.ovia.model.GoalValue
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import kotlinx.coroutines.launch

class ChartViewModel(private val chartRepository: ChartRepository) : AbstractViewModel() {

    fun loadData() {
        viewModelScope.launch {
            safeNetworkCall {
                val result = chartRepository.fetchChartData()

                // On error the success state is not set; onError receives the wrapped exception
                // instead.
                if (result.isErrorPresent()) {
                    onError(Exception(result.error.exception))
                    return@safeNetworkCall
                }

                // These non-null assertions rely on the repository filling every map whenever no
                // error is present.
                val chart = result.data!!
                val chartData = WeightChartData(
                    dailyGoals = toGoalEntries(chart.dailyGoalsData!!),
                    weeklyGoals = toGoalEntries(chart.weeklyGoalsData!!),
                    dailyWeight = toWeightEntries(chart.dailyData!!),
                    weeklyWeight = toWeightEntries(chart.weeklyData!!),
                    xAxisDays = chart.dates,
                    xAxisWeeks = chart.weeks
                )

                mutableState.value = UiState.Success(ContentType.InitialLoad(chartData))
            }
        }
    }

    /**
     * Each map key becomes the x value and its weight becomes the y value.
     */
    private fun toWeightEntries(weightData: Map<Int, Float>) =
        weightData.map { Entry(it.key.toFloat(), it.value) }

    private fun toGoalEntries(goalsData: Map<Int, GoalValue>): Map<Int, List<Entry>> {
        val goalEntries = mutableMapOf<Int, List<Entry>>()
        val upperLimits = mutableListOf<Entry>()
        val lowerLimits = mutableListOf<Entry>()
        val goals = mutableListOf<Entry>()

        // Each index adds one point to all three series, so the series share x values in map
        // order.
        goalsData.forEach { (key, goalValue) ->
            upperLimits += Entry(key.toFloat(), goalValue.upperLimit)
            lowerLimits += Entry(key.toFloat(), goalValue.lowerLimit)
            goals += Entry(key.toFloat(), goalValue.goal)
        }
        // Series keys: 2 upper limit, 3 lower limit, 1 goal
        goalEntries[2] = upperLimits
        goalEntries[3] = lowerLimits
        goalEntries[1] = goals
        return goalEntries
    }
}
