/*
 * Loads one data series from the rest service for the span from the configured first-trimester
 * start to today, and turns it into chart data. Raw points become per-day values and per-week
 * averages, both indexed from the start date. buildSeries asks the configured series calculator
 * for target values at the start, at each 98-day milestone and at the chart's end. fetchChartData
 * must set dailyEnd and weeklyEnd first, because daysInRange, weekIndices and buildSeries all read
 * those fields. Failures come back as a ChartResult carrying a RestError instead of being thrown.
 */
package com.dordevan.pregnancy.ui.fragment.trends

import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.domain.model.Data
import com.britezo.ovia.domain.model.ResponseData
import com.britezo.ovia.network.OviaRestService
import config.AppConfiguration
import datetime.DateUtils
import java.time.LocalDate
import parser.DateParser
import retrofit2.Response
import timber.log.Timber
import util.DateRangeUtils

class ChartRepository(
    private val restService: OviaRestService,
    private val configuration: AppConfiguration
) {
    private val firstTrimesterStart: LocalDate = configuration.firstTrimesterStartLocalDate
    private val startDate = firstTrimesterStart
    /**
     * Captured once at construction, so a long-lived instance keeps using the day it was created
     * as today.
     */
    private val today: LocalDate = LocalDate.now()

    private val seriesCalculator = configuration.seriesCalculator

    private var dailyEnd = startDate  // initialized with the start date
    private var weeklyEnd = today  // initialized with today's date

    /**
     * Recomputed on every read as each date from startDate through dailyEnd inclusive, so it
     * reflects whatever fetchChartData last assigned.
     */
    private val daysInRange: List<LocalDate>
        get() = mutableListOf<LocalDate>().apply {
            var current = startDate
            while (!current.isAfter(dailyEnd)) {
                add(current)
                current = current.plusDays(1)
            }
        }

    /**
     * Inclusive range of week numbers, counted from firstTrimesterStart, running from startDate's
     * week to weeklyEnd's week; if weeksBetween gives 0 and 5, the list is 0 through 5.
     */
    private val weekIndices: List<Int>
        get() = (DateUtils.weeksBetween(firstTrimesterStart, startDate)..DateUtils.weeksBetween(firstTrimesterStart, weeklyEnd)).toList()

    private fun toFloatMapByDay(data: List<Data>): Map<Int, Float> {
        // associate keeps only the last point for a given day index, so several readings on one
        // day collapse to the latest one in list order.
        return data.associate { dayIndex(DateParser.parseDate(it.datetime)) to it.doubleValue.toFloat() }
    }

    /**
     * Unlike the daily map, points in the same week are averaged; for example, 70.0 and 80.0 give
     * 75.0.
     */
    private fun toFloatMapByWeek(data: List<Data>): Map<Int, Float> {
        return data
            .groupBy { weekIndex(DateParser.parseDate(it.datetime)) }
            .mapValues { entry -> entry.value.map { it.doubleValue }.average().toFloat() }
    }

    private fun dayIndex(date: LocalDate): Int = DateUtils.daysBetween(startDate, date)

    /**
     * Subtracts startDate's own week count so that the start week is index 0.
     */
    private fun weekIndex(date: LocalDate): Int =
        DateUtils.weeksBetween(firstTrimesterStart, date) - DateUtils.weeksBetween(firstTrimesterStart, startDate)

    /**
     * Builds sparse target points keyed by day or week index. In daily mode with
     * dayIndex(dailyEnd) = 200: totalDays is 200 and milestoneDays is 2, giving keys 0, 98, 196
     * and 200. Weekly mode multiplies the week index by 7, so week 30 gives 210 days and
     * milestones at days 98 and 196, stored under their week indices.
     */
    private fun buildSeries(isDaily: Boolean): Map<Int, SeriesValues> {
        val target = configuration.chartTarget
        val dataPoints = mutableMapOf<Int, SeriesValues>()

        // Base case: Add the initial series
        dataPoints[if (isDaily) dayIndex(startDate) else weekIndex(startDate)] =
            seriesCalculator.calculate(target, firstTrimesterStart, startDate)

        val endDate = if (isDaily) dailyEnd else weeklyEnd
        val totalDays = if (isDaily) dayIndex(endDate) else weekIndex(endDate) * 7 // If not daily, convert to weeks then days

        val milestoneDays = totalDays / 98 // Number of 14-week (98-day) milestones in the range

        // Add milestone series if applicable
        for (i in 1..milestoneDays) {
            val milestoneDay = i * 98
            // When the range ends exactly on a milestone, the loop stops and leaves that index to
            // the final series below.
            if (totalDays == milestoneDay) break // Stop if it matches the end date

            val startMilestone = firstTrimesterStart.plusDays(milestoneDay.toLong())
            // Milestones on or before startDate are skipped, so the base entry is never
            // overwritten.
            if (startMilestone.isAfter(startDate)) {
                dataPoints[if (isDaily) dayIndex(startMilestone) else weekIndex(startMilestone)] =
                    seriesCalculator.calculate(target, firstTrimesterStart, startMilestone)
            }
        }

        // Add the final series
        dataPoints[if (isDaily) dayIndex(endDate) else weekIndex(endDate)] =
            seriesCalculator.calculate(target, firstTrimesterStart, endDate)

        return dataPoints
    }

    @Suppress("TooGenericExceptionCaught")
    suspend fun fetchChartData(): ChartResult {
        // End dates of the daily and weekly charts
        dailyEnd = DateRangeUtils.maxOf(today, startDate.plusDays(2))
        weeklyEnd = DateRangeUtils.maxOf(today, startDate.plusWeeks(2))

        return try {
            val response: Response<List<ResponseData>>? = restService.getDataCoroutine(
                "19", startDate, today
            )

            // A null or empty body also falls through to the error result below, even when the
            // response is successful.
            if (response != null && response.isSuccessful) {
                val data: List<ResponseData>? = response.body()
                if (!data.isNullOrEmpty()) {
                    // Only the first ResponseData element is charted; any further elements are
                    // ignored.
                    val heartRateData: List<Data> = data[0].data
                    val dataList = heartRateData.toList()

                    val dailyData = toFloatMapByDay(dataList)
                    val weeklyData = toFloatMapByWeek(dataList)

                    // Target series run to dailyEnd and weeklyEnd, which can lie beyond today,
                    // while measured values cover only startDate to today.
                    val targetMapDays = buildSeries(true)
                    val targetMapWeeks = buildSeries(false)
                    val chartData = ChartData(
                        dailyData,
                        weeklyData,
                        targetMapDays,
                        targetMapWeeks,
                        this@ChartRepository.daysInRange,
                        weekIndices
                    )
                    return ChartResult(chartData, null)
                }
            }
            Timber.tag("CHARTS").d("No server response object, or an unsuccessful response")
            ChartResult(null, RestError.fromUnsuccessfulResponse(response))
        } catch (e: Exception) {
            Timber.tag("CHARTS").d("Exception handling response: $e")
            ChartResult(null, RestError(e))
        }
    }
}
