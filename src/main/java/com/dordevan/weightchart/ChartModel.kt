/*
 * Immutable holder for index-keyed weight and goal series plus the day and week axis values of one
 * chart.
 */
package com.dordevan.weightchart

import com.britezo.ovia.model.GoalValue
import java.time.LocalDate

data class ChartModel(
    val dailyData: Map<Int, Float>?,
    val weeklyData: Map<Int, Float>?,
    val dailyGoalsData: Map<Int, GoalValue>?,
    val weeklyGoalsData: Map<Int, GoalValue>?,
    val dates: List<LocalDate>,
    val weeks: List<Int>
)
