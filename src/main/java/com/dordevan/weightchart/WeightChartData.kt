/*
 * Chart-ready daily and weekly goal series, weight entries and axis labels that ChartViewModel
 * builds from ChartModel.
 */
package com.dordevan.weightchart

import com.github.mikephil.charting.data.Entry
import java.time.LocalDate

class WeightChartData(
    val dailyGoals: Map<Int, List<Entry>>,
    val weeklyGoals: Map<Int, List<Entry>>,
    val dailyWeight: List<Entry>,
    val weeklyWeight: List<Entry>,
    val xAxisDays: List<LocalDate>,
    val xAxisWeeks: List<Int>
)
