/*
 * Reads daily step totals from Health Connect by sending one aggregate request for each day-long
 * bucket across the filter's local time range. Each bucket with a positive total is stored under
 * its start time, formatted as yyyy-MM-dd HH:mm:ss.
 */
package com.dordevan.healthintegrations.healthconnect

import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.request.AggregateRequest
import androidx.health.connect.client.time.TimeRangeFilter
import text.epochSecondsToLocalDateTime
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit

suspend fun HealthConnectClient.readStepsData(timeRange: TimeRangeFilter): Map<String, Any> {
    val result = mutableMapOf<String, Any>()
    val bucketDurationMillis = TimeUnit.DAYS.toMillis(1)

    // The start is moved back to local midnight so buckets begin at midnight; e.g. a 14:30 start
    // makes the first bucket begin at 00:00. A filter built from Instants has no local times, so
    // it yields null here and an empty map.
    val startTimeMillis = timeRange.localStartTime?.toLocalDate()?.atStartOfDay()?.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
    val endTimeMillis = timeRange.localEndTime?.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()

    if (startTimeMillis == null || endTimeMillis == null) {
        return result
    }

    // One aggregate request per day bucket
    for (nextRangeStartTime in startTimeMillis..endTimeMillis step bucketDurationMillis) {
        val startZDT = Instant.ofEpochMilli(nextRangeStartTime)
        // Each bucket spans a fixed 24 hours in milliseconds, and the last one starts at or before
        // endTimeMillis yet still runs a full day past it.
        val endZDT = Instant.ofEpochMilli(nextRangeStartTime + bucketDurationMillis)

        // Each bucket is its own suspending call, so a range of N days costs N requests.
        val stepsAggregateResult = aggregate(
            AggregateRequest(
                setOf(StepsRecord.COUNT_TOTAL),
                TimeRangeFilter.between(startZDT, endZDT)
            )
        )
        val totalSteps = stepsAggregateResult[StepsRecord.COUNT_TOTAL]
        if (totalSteps != null && totalSteps > 0) {
            result[epochSecondsToLocalDateTime(startZDT.epochSecond).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))] = totalSteps
        }
    }
    return result
}
