/*
 * Turns Health Connect sleep sessions into seconds slept per session. Each result goes into the
 * caller's map under the session's end time, formatted as yyyy-MM-dd HH:mm:ss.
 */
package com.dordevan.healthintegrations.healthconnect

import androidx.health.connect.client.records.SleepSessionRecord
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import text.epochSecondsToLocalDateTime

fun putSleepData(
    records: List<SleepSessionRecord>,
    dataMap: MutableMap<String, Any>
) {
    // Stages not listed here, such as awake, add nothing to the sum.
    val stages = listOf(SleepSessionRecord.STAGE_TYPE_LIGHT, SleepSessionRecord.STAGE_TYPE_DEEP, SleepSessionRecord.STAGE_TYPE_REM, SleepSessionRecord.STAGE_TYPE_SLEEPING)
    for (sleepSessionRecord in records) {
        val timePeriod =
            epochSecondsToLocalDateTime(sleepSessionRecord.endTime.epochSecond).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        val stageSleepSum = sleepSessionRecord.stages.filter { sleepStage ->
            stages.contains(sleepStage.stage)
        }.sumOf { sleepStage ->
            ChronoUnit.SECONDS.between(sleepStage.startTime, sleepStage.endTime)
        }
        // Without sleeping stage time, the whole session duration is used
        val sleepDuration = if (stageSleepSum > 0) stageSleepSum else ChronoUnit.SECONDS.between(
            sleepSessionRecord.startTime, sleepSessionRecord.endTime
        )
        // A session with no counted stages and zero-length or reversed times gives 0 or less and
        // is skipped. Sessions ending in the same second overwrite, the later one winning.
        if (sleepDuration > 0) {
            dataMap.put(timePeriod, sleepDuration)
        }
    }
}
