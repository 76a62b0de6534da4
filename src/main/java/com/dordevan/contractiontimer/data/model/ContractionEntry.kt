/*
 * Display form of a single contraction. It holds the duration split into minutes and seconds, the
 * interval since the previous contraction split into hours, minutes and seconds, preformatted date
 * and time strings, and the raw timestamp. describe builds a comma-separated sentence from
 * localized Phrase templates and calls formatDuration and formatFrequency for the pluralized
 * pieces. formatDurationCompact and formatIntervalSummary give shorter, non-plural forms.
 * getDurationSeconds and getIntervalSeconds add the parts back into total seconds for
 * ContractionData.fromEntry, and reset clears only the interval.
 */
package com.dordevan.contractiontimer.data.model

import android.content.res.Resources
import res.PrimaryIds
import app.constants.SecondaryIds
import java.time.Duration
import com.squareup.phrase.Phrase

/**
 * The interval fields are var so that reset can clear them, while the duration fields stay fixed.
 */
class ContractionEntry(
    val intensity: Intensity,
    private val durationMinutes: Int,
    private val durationSeconds: Int,
    private var intervalHours: Int,
    private var intervalMinutes: Int,
    private var intervalSeconds: Int,
    val date: String,
    val startTime: String,
    val timestamp: String,
) {
    /**
     * After this call getIntervalSeconds returns 0, so describe drops its frequency part and
     * formatIntervalSummary returns an empty string.
     */
    fun reset() {
        intervalHours = 0
        intervalMinutes = 0
        intervalSeconds = 0
    }

    @Suppress("CyclomaticComplexMethod")
    fun describe(
        resources: Resources,
        reportEntry: Boolean,
    ): String {
        val stringBuilder = mutableListOf<String>()

        // The date leads the list only when reportEntry is false.
        if (reportEntry.not()) {
            stringBuilder.add(date)
        }

        // NONE adds no intensity part at all.
        if (intensity != Intensity.NONE) {
            stringBuilder.add(
                Phrase.from(resources, PrimaryIds.CONTRACTION_TIMER_INTENSITY_FORMAT)
                    .put("intensity", resources.getString(intensity.descriptionRes))
                    .format()
                    .toString()
            )
        }

        stringBuilder.add(
            Phrase.from(resources, PrimaryIds.CONTRACTION_TIMER_DURATION_FORMAT)
                .put("duration", formatDuration(resources))
                .format()
                .toString()
        )
        stringBuilder.add(
            Phrase.from(resources, PrimaryIds.CONTRACTION_TIMER_TIME_FORMAT)
                .put("time", startTime)
                .format()
                .toString()
        )

        // The frequency part needs a positive total interval, so formatFrequency always receives
        // at least one non-zero unit here.
        if (getIntervalSeconds() > 0) {
            stringBuilder.add(
                Phrase.from(resources, PrimaryIds.CONTRACTION_TIMER_FREQUENCY_FORMAT)
                    .put("frequency", formatFrequency(resources))
                    .format()
                    .toString()
            )
        }

        // With no argument, joinToString separates the parts with ", ", unlike the resource
        // separator used by the format helpers.
        return stringBuilder.joinToString()
    }

    /**
     * Example: 2 minutes and 5 seconds give 125.
     */
    fun getDurationSeconds(): Int = Duration.ofMinutes(durationMinutes.toLong())
        .plusSeconds(durationSeconds.toLong())
        .seconds
        .toInt()

    private fun formatDuration(resources: Resources): String {
        val stringBuilder = mutableListOf<String>()

        // The minute count is also the quantity that picks the plural form.
        if (durationMinutes > 0) {
            stringBuilder.add(
                resources.getQuantityString(
                    SecondaryIds.PLURALS_MINUTE, durationMinutes,
                    durationMinutes
                )
            )
        }

        // When minutes and seconds are both zero, this branch still runs, so the text shows zero
        // seconds instead of being empty.
        if (durationSeconds > 0 || stringBuilder.isEmpty()) {
            stringBuilder.add(
                resources.getQuantityString(
                    SecondaryIds.PLURALS_SECOND, durationSeconds,
                    durationSeconds
                )
            )
        }

        return stringBuilder.joinToString(
            resources.getString(
                PrimaryIds.APPOINTMENT_DETAILS_LIST_ITEM_SEPARATOR
            )
        )
    }

    fun formatDurationCompact(resources: Resources): String {
        val parts = mutableListOf<String>()
        if (durationMinutes > 0) {
            parts.add(resources.getString(PrimaryIds.COUNTER_CURRENTCOUNT_MINUTES_FORMAT,
                    durationMinutes))
        }
        // Same guard as formatDuration: a zero duration still yields a seconds part.
        if (durationSeconds > 0 || parts.isEmpty()) {
            parts.add(resources.getString(PrimaryIds.COUNTER_CURRENTCOUNT_SECONDS_FORMAT,
                    durationSeconds))
        }
        return parts.joinToString(
            resources.getString(PrimaryIds.APPOINTMENT_DETAILS_LIST_ITEM_SEPARATOR)
        )
    }

    fun formatIntervalSummary(resources: Resources): String {
        val parts = mutableListOf<String>()
        if (intervalHours > 0) {
            parts.add(resources.getString(PrimaryIds.SUMMARIES_TIME_HOURS_FORMAT,
                    intervalHours))
        }
        if (intervalMinutes > 0) {
            parts.add(resources.getString(PrimaryIds.COUNTER_CURRENTCOUNT_MINUTES_FORMAT,
                    intervalMinutes))
        }
        if (intervalSeconds > 0) {
            parts.add(resources.getString(PrimaryIds.COUNTER_CURRENTCOUNT_SECONDS_FORMAT,
                    intervalSeconds))
        }
        // The suffix is added only when some unit was added, so a zero interval returns an empty
        // string.
        if (parts.isNotEmpty()) {
            parts.add(resources.getString(PrimaryIds.SUMMARIES_TIME_AGO_SUFFIX))
        }
        return parts.joinToString(
            resources.getString(PrimaryIds.APPOINTMENT_DETAILS_LIST_ITEM_SEPARATOR)
        )
    }

    /**
     * Example: 1 hour, 2 minutes and 5 seconds give 3725.
     */
    fun getIntervalSeconds(): Int = Duration.ofHours(intervalHours.toLong())
        .plusMinutes(intervalMinutes.toLong())
        .plusSeconds(intervalSeconds.toLong())
        .seconds
        .toInt()

    /**
     * Works like formatIntervalSummary, but with plural resources chosen by each unit's count.
     */
    private fun formatFrequency(resources: Resources): String {
        val stringBuilder = mutableListOf<String>()

        if (intervalHours > 0) {
            stringBuilder.add(
                resources.getQuantityString(
                    SecondaryIds.PLURALS_HOUR, intervalHours,
                    intervalHours
                )
            )
        }

        if (intervalMinutes > 0) {
            stringBuilder.add(
                resources.getQuantityString(
                    SecondaryIds.PLURALS_MINUTE, intervalMinutes,
                    intervalMinutes
                )
            )
        }

        if (intervalSeconds > 0) {
            stringBuilder.add(
                resources.getQuantityString(
                    SecondaryIds.PLURALS_SECOND, intervalSeconds,
                    intervalSeconds
                )
            )
        }

        if (stringBuilder.isNotEmpty()) {
            stringBuilder.add(resources.getString(PrimaryIds.SUMMARIES_TIME_AGO_SUFFIX))
        }

        return stringBuilder.joinToString(
            resources.getString(
                PrimaryIds.APPOINTMENT_DETAILS_LIST_ITEM_SEPARATOR
            )
        )
    }
}
