/*
 * Holds one contraction as raw numbers plus a timestamp string, and converts to and from
 * ContractionEntry, the display form. toEntry splits the second counts into minute/second and
 * hour/minute/second parts and turns the timestamp into a localized date and a short time.
 * fromEntry adds the parts back into seconds and copies the raw timestamp unchanged.
 */
package com.dordevan.contractiontimer.data.model

import text.parseLocalDateOrNull
import text.parseLocalTimeOrNull
import java.time.Duration
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

class ContractionData(
    var intensityValue: Int = -1,
    // The total number of seconds this contraction lasted.
    var duration: Int = 0,
    // The interval in seconds.
    var interval: Int = 0,
    // The start time of this contraction.
    val startTime: String = "",
) {
    fun toEntry(): ContractionEntry {
        val entryDuration = Duration.ofSeconds(duration.toLong())
        val entryInterval = Duration.ofSeconds(interval.toLong())
        // When parsing gives null, orEmpty turns the date into an empty string rather than null;
        // the same holds for the time below.
        val entryDate = startTime.parseLocalDateOrNull("yyyy-MM-dd HH:mm:ss")
            ?.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG))
            .orEmpty()

        val entryTime = startTime.parseLocalTimeOrNull("yyyy-MM-dd HH:mm:ss")
            ?.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT))
            .orEmpty()

        return ContractionEntry(
            intensity = Intensity.fromValue(intensityValue),
            durationMinutes = entryDuration.toMinutes().toInt(),
            durationSeconds = (entryDuration.seconds % 60).toInt(),
            intervalHours = entryInterval.toHours().toInt(),
            intervalMinutes = (entryInterval.toMinutes() % 60).toInt(),
            intervalSeconds = (entryInterval.seconds % 60).toInt(),
            date = entryDate,
            startTime = entryTime,
            timestamp = startTime,
        )
    }

    companion object {
        fun fromEntry(entry: ContractionEntry): ContractionData {
            return ContractionData(
                intensityValue = entry.intensity.value,
                duration = entry.getDurationSeconds(),
                interval = entry.getIntervalSeconds(),
                startTime = entry.timestamp,
            )
        }
    }
}
