/*
 * Converts cycle entries between date-keyed maps and Health Connect menstruation period, flow and
 * intermenstrual bleeding records, in both directions. The create functions and mapPeriod turn one
 * entry value and instant into a record to write. mapPeriod first reads this package's nearby
 * period record and widens its span. The map*List functions fold read records into maps keyed by
 * yyyy-MM-dd strings. readCycleData runs these through readData for each granted permission,
 * merges the period, flow and spotting maps in that order, and passes the results to two builders.
 */
package com.dordevan.healthintegrations.healthconnect

import androidx.health.connect.client.records.IntermenstrualBleedingRecord
import androidx.health.connect.client.records.MenstruationPeriodRecord
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.records.MenstruationFlowRecord
import androidx.health.connect.client.records.metadata.DataOrigin
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.permission.HealthPermission
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.data.model.MetaData
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import androidx.health.connect.client.time.TimeRangeFilter
import text.epochMillisToUtcDate
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.concurrent.TimeUnit
import androidx.health.connect.client.request.ReadRecordsRequest

/**
 * Creates a MenstruationFlowRecord from the given data and timestamp.
 */
fun createFlowRecord(
    metaData: MetaData,
    instant: Instant,
    offset: ZoneOffset
): MenstruationFlowRecord {
    // Values 1 to 3 map to light, medium and heavy; any other value gives FLOW_UNKNOWN rather than
    // failing.
    val flow = when (metaData.value) {
        1 -> MenstruationFlowRecord.FLOW_LIGHT
        2 -> MenstruationFlowRecord.FLOW_MEDIUM
        3 -> MenstruationFlowRecord.FLOW_HEAVY
        else -> MenstruationFlowRecord.FLOW_UNKNOWN
    }
    return MenstruationFlowRecord(instant, offset, Metadata.manualEntry(), flow)
}

fun mapFlowList(
    records: List<MenstruationFlowRecord>,
    dataMap: MutableMap<String, Int>
) {
    // Records are grouped by the date epochMillisToUtcDate returns for their time, and only the
    // first record of each group in list order is used. If that first record has an unknown flow,
    // the day is left out even when a later record on the same day has a known flow.
    records
        .groupBy { epochMillisToUtcDate(it.time.toEpochMilli()) }
        .forEach { (_, dayRecords) ->
            val flow = dayRecords.first()
            val dateString = epochMillisToUtcDate(flow.time.toEpochMilli())
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))

            // This reverses createFlowRecord's mapping, and unknown flow yields null, so this
            // function only writes 1, 2 or 3.
            val value = when (flow.flow) {
                MenstruationFlowRecord.FLOW_LIGHT -> 1
                MenstruationFlowRecord.FLOW_MEDIUM -> 2
                MenstruationFlowRecord.FLOW_HEAVY -> 3
                else -> null
            }

            if (value != null) {
                dataMap[dateString] = value
            }
        }
}

suspend fun mapPeriod(
    healthConnectClient: HealthConnectClient,
    data: MetaData,
    instant: Instant,
    offset: ZoneOffset,
    packageId: String
): MenstruationPeriodRecord? {
    // Only an entry value of 1 produces a record; every other value returns null.
    if (data.value != 1) {
        return null
    }

    // The day is taken in the system default zone, but its bounds are turned into instants with
    // the passed offset.
    val date = LocalDate.ofInstant(instant, ZoneId.systemDefault())

    var startInstant = date.atStartOfDay().toInstant(offset)
    var endInstant = date.atTime(LocalTime.MAX).toInstant(offset)

    // The read covers only this package's period records, in a window one day wider on each side
    // plus 60 seconds: for day D it runs from 00:00 on D-1 to just under 00:01 on D+2.
    val readRequest = ReadRecordsRequest(
        MenstruationPeriodRecord::class,
        timeRangeFilter = TimeRangeFilter.between(
            startInstant.minus(1, ChronoUnit.DAYS),
            endInstant.plus(1, ChronoUnit.DAYS).plusSeconds(60)
        ),
        dataOriginFilter = setOf(DataOrigin(packageId))
    )
    val readRecordsResponse = healthConnectClient.readRecords(readRequest)

    return if (readRecordsResponse.records.isNotEmpty()) {
        // Only the first returned record is merged. Its start or end replaces the day's bound only
        // when it lies further out, and its offset is kept only for a bound it supplied, so an
        // unextended bound keeps a null offset.
        val sleepSession = readRecordsResponse.records.first()
        var startOffset: ZoneOffset? = null
        var endOffset: ZoneOffset? = null

        if (sleepSession.startTime < startInstant) {
            startInstant = sleepSession.startTime
            startOffset = sleepSession.startZoneOffset
        }
        if (sleepSession.endTime > endInstant) {
            endInstant = sleepSession.endTime
            endOffset = sleepSession.endZoneOffset
        }

        // Example: a read record from 10:00 on D-1 to 12:00 on D gives a span from its D-1 start,
        // with its start offset, to the end of D with a null end offset, carrying that record's
        // metadata.
        MenstruationPeriodRecord(
            startInstant,
            startOffset,
            endInstant,
            endOffset,
            sleepSession.metadata
        )
    } else {
        // With nothing read, a new manual entry covers just the one day, with both offsets null.
        MenstruationPeriodRecord(
            startInstant,
            null,
            endInstant,
            null,
            Metadata.manualEntry()
        )
    }
}

fun mapPeriodList(
    records: List<MenstruationPeriodRecord>,
    dataMap: MutableMap<String, Int>
) {
    for (session in records) {
        val step: Long = TimeUnit.DAYS.toMillis(1) // One-day increments
        // Instant.truncatedTo(DAYS) cuts to UTC midnight, so the steps fall on UTC dates. A
        // session from 22:00 on day 1 to 02:00 on day 2 still marks both days, because the day-2
        // midnight step is not past the end.
        val currentTime = session.startTime.truncatedTo(ChronoUnit.DAYS).toEpochMilli()
        val end = session.endTime.toEpochMilli()

        // This walks from the UTC midnight of the start to end inclusive in 86,400,000 ms steps and marks each step's UTC
        // date. For example, a session from 00:00 on day 1 to 23:59:59.999 on day 3 gives steps at
        // 0, 86,400,000 and 172,800,000 ms, so three dates.
        for (timestamp in currentTime..end step step) {
            val dateString = epochMillisToUtcDate(Instant.ofEpochMilli(timestamp).toEpochMilli())
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
            dataMap[dateString] = 1
        }
    }
}

/**
 * Creates a IntermenstrualBleedingRecord from the given timestamp and zone offset.
 */
fun createSpottingRecord(
    instant: Instant,
    offset: ZoneOffset
): IntermenstrualBleedingRecord = IntermenstrualBleedingRecord(instant, offset, Metadata.manualEntry())

fun mapSpottingList(
    records: List<IntermenstrualBleedingRecord>,
    dataMap: MutableMap<String, Int>
) {
    // This uses the same per-day grouping as mapFlowList, but every day gets the fixed value 3, so
    // the number of records on a day does not matter.
    records
        .groupBy { epochMillisToUtcDate(it.time.toEpochMilli()) }
        .forEach { (_, dayRecords) ->
            val record = dayRecords.first()
            val dateString = epochMillisToUtcDate(record.time.toEpochMilli())
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
            dataMap[dateString] = 3
        }
}

suspend fun readCycleData(
    healthConnectClient: HealthConnectClient,
    permissions: Set<String>,
    appPreferences: AppPreferences,
    updateBuilder: UpdatableBuilder.Builder,
    inferredBuilder: UpdatableBuilder.Builder,
    packageId: String
) {
    // These maps are reassigned to readData's result; without the matching permission they stay
    // empty and are never added to a builder.
    var periodData: MutableMap<String, Int> = mutableMapOf()
    var flowData: MutableMap<String, Int> = mutableMapOf()
    // foundData marks each period or flow day with 1, and inferredData marks spotting days that
    // had neither.
    val foundData: MutableMap<String, Int> = mutableMapOf()
    var spottingData: MutableMap<String, Int> = mutableMapOf()
    val inferredData: MutableMap<String, Int> = mutableMapOf()

    if (permissions.contains(HealthPermission.getReadPermission(MenstruationPeriodRecord::class))) {
        periodData = readData(
            healthConnectClient,
            appPreferences,
            packageId,
            HealthConnectType.PERIOD,
            ::mapPeriodList
        )
        periodData.keys.forEach { foundData[it] = 1 }
    }

    if (permissions.contains(HealthPermission.getReadPermission(MenstruationFlowRecord::class))) {
        flowData = readData(
            healthConnectClient,
            appPreferences,
            packageId,
            HealthConnectType.FLOW,
            ::mapFlowList
        )
        // Flow days also become period days, so this must run before the spotting step; the
        // spotting check against periodData then drops spotting on flow days too.
        flowData.keys.forEach {
            foundData[it] = 1
            periodData[it] = 1
        }
    }

    if (permissions.contains(HealthPermission.getReadPermission(IntermenstrualBleedingRecord::class))) {
        spottingData = readData(
            healthConnectClient,
            appPreferences,
            packageId,
            HealthConnectType.SPOTTING,
            ::mapSpottingList
        )

        // Spotting on a period day is dropped; other spotting days go into the period map with value 0
        val iterator = spottingData.iterator()
        // Removing through the iterator lets entries be dropped mid-loop without a
        // ConcurrentModificationException.
        while (iterator.hasNext()) {
            val timestamp = iterator.next().key
            // Example: period on A and B, flow on B and C, and spotting on C and D leave
            // periodData {A:1, B:1, C:1, D:0}, spottingData {D:3} and inferredData {D:1}.
            if (periodData.contains(timestamp)) {
                iterator.remove()
            } else {
                periodData[timestamp] = 0
                inferredData[timestamp] = 1
            }
        }
    }

    // A map goes to its builder only when non-empty. updateBuilder takes period, spotting and flow
    // under 10, 97 and 94, while inferredBuilder takes foundData under 97 and inferredData under
    // 94.
    if (periodData.isNotEmpty()) {
        updateBuilder.addKeyValue("10", periodData)
    }
    if (spottingData.isNotEmpty()) {
        updateBuilder.addKeyValue("97", spottingData)
    }
    if (foundData.isNotEmpty()) {
        inferredBuilder.addKeyValue("97", foundData)
    }
    if (flowData.isNotEmpty()) {
        updateBuilder.addKeyValue("94", flowData)
    }
    if (inferredData.isNotEmpty()) {
        inferredBuilder.addKeyValue("94", inferredData)
    }
}
