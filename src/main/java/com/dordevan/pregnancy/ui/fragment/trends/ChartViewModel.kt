/*
 * Asks ChartRepository for chart data within the view model's scope and converts it into
 * chart-library Entry lists for daily and weekly target lines and measured values. It then
 * publishes these lists as a content state. Each target series is split into three lines, one per
 * trimester value.
 */
package com.dordevan.pregnancy.ui.fragment.trends

import androidx.lifecycle.viewModelScope
import com.github.mikephil.charting.data.Entry
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.PageState
import kotlinx.coroutines.launch

class ChartViewModel(
    private val chartRepository: ChartRepository,
) : AbstractViewModel() {

    /**
     * Each series key becomes the x value on all three lines, so the lists share x positions and
     * follow the source map's iteration order.
     */
    private fun splitSeriesEntries(series: Map<Int, SeriesValues>): Map<Int, List<Entry>> {
        return buildMap {
            val thirdTrimester = mutableListOf<Entry>()
            val secondTrimester = mutableListOf<Entry>()
            val firstTrimester = mutableListOf<Entry>()
            series.forEach { (key, value) ->
                thirdTrimester += Entry(key.toFloat(), value.third)
                secondTrimester += Entry(key.toFloat(), value.second)
                firstTrimester += Entry(key.toFloat(), value.first)
            }

            // buildMap keeps insertion order, so iterating the result gives keys 3, 2, 1.
            put(3, thirdTrimester)
            put(2, secondTrimester)
            put(1, firstTrimester)
        }
    }

    private fun toEntryList(values: Map<Int, Float>): List<Entry> {
        return values.map { (key, value) -> Entry(key.toFloat(), value) }
    }

    fun loadData() {
        viewModelScope.launch {
            rx {
                val result = chartRepository.fetchChartData()
                // On error the state is left unchanged; handleError receives the repository's
                // exception wrapped in a new Exception, and the block returns early.
                if (result.isError) {
                    handleError(Exception(result.error.exception))
                    return@rx
                }
                // These non-null assertions rely on a non-error result carrying chartData with all
                // four maps set; otherwise they throw.
                val chartData = result.data!!
                val dailyTrends = splitSeriesEntries(chartData.dailySeries!!)
                val weeklyTrends = splitSeriesEntries(chartData.weeklySeries!!)
                val dailyEntries = toEntryList(chartData.dailyValues!!)
                val weeklyEntries = toEntryList(chartData.weeklyValues!!)
                val days = chartData.days
                val weeks = chartData.weeks

                val state = ChartState(
                    dailyTrends,
                    weeklyTrends,
                    dailyEntries,
                    weeklyEntries,
                    days,
                    weeks
                )
                _state.value = PageState.ContentState(ChartViewState(state))
            }
        }
    }
}
