/*
 * Holds a chart's data and the selected day's details; pendingChartData and scrollIndex are
 * Compose state that recompose readers when written, unlike selectedIndex.
 */
package com.britezo.fertility.ui.fragments.chart.data

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class ChartViewState(
    val chartData: FertilityChartData,
    val dailyData: DailyData = DailyData(),
) {
    var previousIndex: Int = 0
        private set

    var pendingChartData by mutableStateOf<FertilityChartData?>(null)
    var scrollIndex by mutableIntStateOf(-1)
    var selectedIndex = -1
}
