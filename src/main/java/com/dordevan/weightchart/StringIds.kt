/*
 * Exposes the weight chart screen's string resources as properties of one object; only
 * track_your_weight keeps its resource name unprefixed.
 */
package com.dordevan.weightchart

import com.britezo.fertility.R

/**
 * Strings of the weight chart screen.
 */
object StringIds {
    val track_your_weight = R.string.track_your_weight
    val weekly_avg = R.string.weight_chart_weekly_avg
    val daily = R.string.weight_chart_daily
    val weekly = R.string.weight_chart_weekly
    val weight = R.string.weight_chart_weight
    val goal = R.string.weight_chart_goal
}
