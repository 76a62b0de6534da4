/*
 * Screen state for the contraction timer: the contraction being timed, today's entries and past
 * entries grouped into lists, all held in snapshot state, plus a running flag. hasHistory and
 * hasEntriesToday read the lists on every access.
 */
package com.dordevan.contractiontimer.data.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList

class ContractionTimerState(
    val currentContraction: ContractionTimer = ContractionTimer(),
    val entriesToday: SnapshotStateList<ContractionEntry> = mutableStateListOf(),
    val entriesHistory: SnapshotStateList<SnapshotStateList<ContractionEntry>> = mutableStateListOf(),
) {

    /**
     * Private, so it can change only through setRunning.
     */
    private val running: MutableState<Boolean> = mutableStateOf(false)

    val hasHistory: Boolean
        get() = entriesHistory.isNotEmpty()

    val hasEntriesToday: Boolean
        get() = entriesToday.isNotEmpty()

    val isRunning: Boolean
        get() = running.value

    fun setRunning(isRunning: Boolean) {
        running.value = isRunning
    }
}
