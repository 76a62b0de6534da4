/*
 * Day-keyed chart data held in mutable collections, so pages fetched for earlier windows can be
 * merged into one instance.
 */
package com.britezo.fertility.ui.fragments.chart.data

import com.britezo.fertility.model.enums.CervicalFluid
import com.britezo.fertility.model.enums.Intercourse
import com.britezo.ovia.data.model.enums.Period
import java.time.LocalDate

class FertilityChartData(
    val fertile: MutableList<Int>,
    val intercourse: MutableMap<Int, Intercourse>,
    val fertilityForecast: MutableMap<Int, Float>,
    val period: MutableMap<Int, Period>,
    val cervicalFluid: MutableMap<Int, CervicalFluid>,
    val cycleDay: MutableMap<Int, String>,
    val basalTemperature: MutableMap<Int, Float>,
    val date: MutableMap<Int, LocalDate>,
) {
    /**
     * Appends fertile days without sorting or removing duplicates; map entries from data replace
     * existing ones with the same day key, and data itself stays unchanged.
     */
    fun merge(data: FertilityChartData) {
        fertile.addAll(data.fertile)
        intercourse.putAll(data.intercourse)
        fertilityForecast.putAll(data.fertilityForecast)
        period.putAll(data.period)
        cervicalFluid.putAll(data.cervicalFluid)
        cycleDay.putAll(data.cycleDay)
        basalTemperature.putAll(data.basalTemperature)
        date.putAll(data.date)
    }
}
