/*
 * Tracks one contraction being timed: a start time in epoch milliseconds, plus a counts string and
 * an intensity held as Compose state. Running status is derived from counts being non-empty, so
 * assigning counts starts it, and reset() stops it by clearing counts and the other fields.
 */
package com.dordevan.contractiontimer.data.model

import android.content.res.Resources
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.dordevan.contractiontimer.R
import com.britezo.ovia.data.utils.DateTimeFormatUtils
import java.util.concurrent.TimeUnit

class CurrentContraction {
    var startMillis: Long = -1L
    var counts: String by mutableStateOf("")
    private val runningState: State<Boolean> = derivedStateOf { counts != "" }
    var intensity: Intensity by mutableStateOf(Intensity.NONE)

    /**
     * Seconds since startMillis, clamped so the result never exceeds MAX_DURATION_SECONDS.
     */
    fun getElapsedSeconds() =
        TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startMillis).toInt()
            .takeIf { it < DateTimeFormatUtils.MAX_DURATION_SECONDS } ?: DateTimeFormatUtils.MAX_DURATION_SECONDS.toInt()

    fun formatSummary(res: Resources): String {
        if (counts.isEmpty()) return ""

        // counts must hold two integers separated by a colon, e.g. "2:1" gives 2 and 1; each part
        // is added only when positive, so "0:0" gives an empty string.
        val singleCount = counts.split(':')[0].toInt()
        val doubleCount = counts.split(':')[1].toInt()

        val list = mutableListOf<String>()

        if (singleCount > 0) {
            list.add(res.getQuantityString(R.plurals.summary_first_part, singleCount, singleCount))
        }
        if (doubleCount > 0) {
            list.add(res.getQuantityString(R.plurals.summary_second_part, doubleCount, doubleCount))
        }

        return list.joinToString(res.getString(R.string.summary_separator))
    }

    fun isRunning() = runningState.value

    fun reset() {
        startMillis = -1L
        intensity = Intensity.NONE
        counts = ""
    }

    companion object
}
