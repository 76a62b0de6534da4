/*
 * Tracks the contraction currently being timed: its start time in epoch milliseconds, a duration
 * text and an intensity. The duration text and intensity live in Compose state, so readers
 * recompose when they change, and durationSetState derives from the text. startMillis is a plain
 * field, set through setStartMillis and put back to -1 by reset.
 */
package com.dordevan.contractiontimer.data.model

import android.content.res.Resources
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import com.britezo.ovia.data.utils.DateTimeUtils
import res.PrimaryIds
import app.constants.SecondaryIds
import java.util.concurrent.TimeUnit

class ContractionTimer {

    /**
     * -1 marks no start time, and since this field is not Compose state, changing it does not
     * trigger recomposition.
     */
    private var startMillis: Long = -1

    private val durationText: MutableState<String> = mutableStateOf("")

    private val durationSetState: State<Boolean> = derivedStateOf {
        durationText.value.isNotEmpty()
    }

    private val intensity: MutableState<Intensity> = mutableStateOf(Intensity.NONE)

    fun getDurationText(): String = durationText.value

    /**
     * Seconds since startMillis, capped at DateTimeUtils.TEN_MINUTES_SECONDS. With startMillis
     * still -1 the difference is measured from the epoch, so the cap applies.
     */
    fun getElapsedSeconds(): Int {
        val currentElapsedSeconds = (System.currentTimeMillis() - startMillis)
            .let(TimeUnit.MILLISECONDS::toSeconds)
            .toInt()
        return if (currentElapsedSeconds < DateTimeUtils.TEN_MINUTES_SECONDS) {
            currentElapsedSeconds
        } else {
            DateTimeUtils.TEN_MINUTES_SECONDS.toInt()
        }
    }

    fun getIntensity(): Intensity = intensity.value

    fun getStartMillis(): Long = startMillis

    // Formats a "minutes:seconds" duration text as readable plurals.
    fun formatDuration(resources: Resources): String {
        // An empty text means no duration is set, so nothing is split or parsed.
        if (durationText.value.isEmpty()) return ""

        // The text must look like "m:s". For example, "2:05" gives minutes 2 and seconds 5, while
        // "0:00" gives an empty string because neither branch adds a part.
        val duration = durationText.value.split(':')

        val stringBuilder = mutableListOf<String>()

        val minutes = duration[0].toInt()
        if (minutes > 0) {
            stringBuilder.add(
                resources.getQuantityString(
                    SecondaryIds.PLURALS_MINUTE, minutes, minutes
                )
            )
        }

        val seconds = duration[1].toInt()
        if (seconds > 0) {
            stringBuilder.add(
                resources.getQuantityString(
                    SecondaryIds.PLURALS_SECOND, seconds, seconds
                )
            )
        }

        return stringBuilder.joinToString(
            resources.getString(
                PrimaryIds.APPOINTMENT_DETAILS_LIST_ITEM_SEPARATOR
            )
        )
    }

    fun isDurationSet(): Boolean = durationSetState.value

    /**
     * Returns all three values to their initial state.
     */
    fun reset() {
        startMillis = -1L
        setIntensity(Intensity.NONE)
        setDurationText("")
    }

    fun setDurationText(duration: String) {
        durationText.value = duration
    }

    fun setIntensity(
        intensity: Intensity,
    ) {
        this.intensity.value = intensity
    }

    fun setStartMillis(startMillis: Long) {
        this.startMillis = startMillis
    }

    companion object
}
