/*
 * Drives a contraction timer screen. It starts an elapsed-time ticker and shows the running
 * duration. When a contraction is finished, it turns the current contraction into a
 * ContractionData record and saves it through the repository. Stored history comes back as
 * CounterModel rows, which are merged per start time and split into today's entries and per-day
 * history lists inside the shared ContractionTimerState. Each repository operation runs through
 * safeLaunch, which toggles the state's running flag around the call and ends by reloading from
 * storage. persistTimer writes the timer start and intensity to preferences, and restoreTimer
 * reads them back so a running contraction can be resumed.
 */
package com.dordevan.contractiontimer.viewmodel

import android.text.format.DateUtils
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.viewModelScope
import com.dordevan.contractiontimer.data.model.ContractionData
import com.dordevan.contractiontimer.data.model.ContractionEntry
import com.dordevan.contractiontimer.data.model.ContractionTimerState
import com.dordevan.contractiontimer.data.model.Intensity
import com.dordevan.contractiontimer.data.repository.ContractionTimerRepository
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.data.model.CounterModel
import com.britezo.ovia.data.utils.DateTimeUtils
import com.britezo.ovia.utils.ElapsedTimer
import com.britezo.ovia.utils.Playback
import com.britezo.ovia.utils.createTickerWithDefaults
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import text.epochMillisToLocalDateTime
import text.getLocalizedDatePattern
import text.isToday
import text.parseLocalDateOrNull
import text.parseLocalDateTime

class ContractionTimerViewModel(
    private val repository: ContractionTimerRepository,
    private val config: AppPreferences,
    private val timer: ElapsedTimer,
) : AbstractViewModel() {

    companion object {
        /**
         * The same pattern formats startTime on save and parses timestamps and start times on
         * load, so the two sides must stay in step.
         */
        private const val DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss"
    }

    /**
     * Supplies the default ticker from createTickerWithDefaults when no ElapsedTimer is passed.
     */
    constructor(
        repository: ContractionTimerRepository,
        config: AppPreferences,
    ) : this(
        repository = repository,
        config = config,
        timer = createTickerWithDefaults(),
    )

    /**
     * A single state object that is mutated in place; every Success state published by loadData
     * wraps this same instance.
     */
    val timerState = ContractionTimerState()

    init {
        loadData()
        timer.tickListener = object : Playback.TickListener {
            override fun onTick(elapsedMillis: Long) = onTimerTick(elapsedMillis)
        }
    }

    /**
     * Elapsed milliseconds are truncated to whole seconds, so 1999 ms shows as 1 s, and then
     * formatted, so 75 s becomes "01:15". Once the limit is reached, the timer is stopped, a
     * TenMinutesElapsedEvent is emitted and the shown value is capped at the limit even if the
     * tick arrived late.
     */
    private fun onTimerTick(elapsedMillis: Long) {
        val duration = Duration.ofMillis(elapsedMillis)
        var seconds = duration.seconds

        if (seconds >= DateTimeUtils.TEN_MINUTES_SECONDS) {
            stopTimer()
            seconds = Duration.ofSeconds(DateTimeUtils.TEN_MINUTES_SECONDS).seconds
            mutableProgress.value = ViewEvent.ShowContentEvent(TenMinutesElapsedEvent)
        }

        timerState.currentContraction.setDurationText(DateUtils.formatElapsedTime(seconds))
    }

    /**
     * With no argument, the start is set to now and the display is set to zero at once. When
     * restoreTimer passes a start time, the zero tick is skipped so that restoreTimer can show the
     * time already elapsed.
     */
    fun startContraction(startMillis: Long? = null) {
        timer.elapsedBase = startMillis ?: System.currentTimeMillis()
        timerState.currentContraction.setStartMillis(timer.elapsedBase)
        if (startMillis == null) onTimerTick(0L)
        timer.start()
    }

    /**
     * Storing 0 makes restoreTimer do nothing later, since it only restores a start above zero.
     */
    private fun stopTimer() {
        timer.reset()
        config.setContractionTimerStart(0L)
    }

    /**
     * The ticker stops at once, but the save runs asynchronously; the current contraction is only
     * reset after the repository call returns.
     */
    fun finishContraction() {
        stopTimer()
        saveContraction()
    }

    /**
     * The start millis become one LocalDateTime. It keys the repository write and, once formatted,
     * becomes startTime. The interval is measured against the last of today's entries before
     * loadData rebuilds the lists.
     */
    private fun saveContraction() {
        viewModelScope.safeLaunch(
            onStart = { timerState.setRunning(true) },
            cleanup = { timerState.setRunning(false) },
            call = {
                val currentDateTime = epochMillisToLocalDateTime(
                    timerState.currentContraction.getStartMillis()
                )

                val contractionData = ContractionData(
                    intensityValue = timerState.currentContraction.getIntensity().value,
                    duration = timerState.currentContraction.getElapsedSeconds(),
                    interval = secondsSinceLastContraction(currentDateTime),
                    startTime = currentDateTime.format(DateTimeFormatter.ofPattern(DATE_TIME_PATTERN))
                )

                repository.saveContraction(contractionData, currentDateTime)
                timerState.currentContraction.reset()
                loadData()
            }
        )
    }

    /**
     * The entry is removed from storage first and then from the in-memory lists: from today's list
     * or, failing that, from the first history day that holds it.
     */
    fun deleteContraction(contractionUi: ContractionEntry) {
        viewModelScope.safeLaunch(
            onStart = { timerState.setRunning(true) },
            cleanup = { timerState.setRunning(false) },
            call = {
                val contraction = ContractionData.fromEntry(contractionUi)
                val lastContractionTime = contractionUi.timestamp.parseLocalDateTime(DATE_TIME_PATTERN)
                repository.deleteContraction(contraction, lastContractionTime)

                if (!timerState.entriesToday.remove(contractionUi)) {
                    // Stops after the first successful removal, so at most one list loses the
                    // entry.
                    for (entries in timerState.entriesHistory) {
                        if (entries.remove(contractionUi)) {
                            break
                        }
                    }
                }
                loadData()
            }
        )
    }

    /**
     * Success is published only after the lists have been rebuilt from storage and their first
     * entries reset.
     */
    fun loadData() {
        viewModelScope.safeLaunch(
            onStart = { timerState.setRunning(true) },
            cleanup = { timerState.setRunning(false) },
            call = {
                val history = repository.getContractionHistory()
                val allEntries = history.mapToContractionData()
                applyContractions(allEntries)
                endAllContractions()
                mutableState.value = UiState.Success(ContractionTimerViewState(timerState))
            }
        )
    }

    fun setIntensity(intensity: Intensity) {
        timerState.currentContraction.setIntensity(intensity)
    }

    /**
     * The explicit tick shows time already elapsed; for a start 90 000 ms ago it gives "01:30".
     */
    fun restoreTimer() {
        val timerStart = config.getContractionTimerStart()
        if (timerStart > 0) {
            timerState.currentContraction.setStartMillis(timerStart)
            timerState.currentContraction.setIntensity(Intensity.fromValue(config.getContractionIntensity()))
            startContraction(timerStart)
            onTimerTick(System.currentTimeMillis() - timerStart)
        }
    }

    /**
     * The current contraction is kept and only the ticker is reset, so restoreTimer can resume
     * from the stored start.
     */
    fun persistTimer() {
        config.setContractionTimerStart(timerState.currentContraction.getStartMillis())
        config.setContractionIntensity(timerState.currentContraction.getIntensity().ordinal)
        timer.reset()
    }

    /**
     * Discards the running contraction without saving it and clears the stored start.
     */
    fun resetTimer() {
        stopTimer()
        timerState.currentContraction.reset()
    }

    /**
     * Sorting the startTime strings gives chronological order because the pattern is zero-padded
     * from year to second. Rows whose startTime cannot be parsed are skipped. History days keep
     * the LinkedHashMap's insertion order, which puts the oldest day first.
     */
    private fun applyContractions(contractions: List<ContractionData>) {
        val todayHashMap = ArrayList<ContractionEntry>()
        val historyHashMap = LinkedHashMap<String, ArrayList<ContractionEntry>>()

        for (contraction in contractions.sortedBy { it.startTime }.toList()) {
            val dateTime = contraction.startTime
            val contractionDate = dateTime.parseLocalDateOrNull(DATE_TIME_PATTERN) ?: continue
            val entry = contraction.toEntry()
            if (contractionDate.isToday()) {
                todayHashMap.add(contraction.toEntry())
            } else {
                // Groups past entries by their date string, creating the day's list on first
                // sight.
                val entryCollection = historyHashMap.getOrPut(entry.date) { ArrayList() }
                entryCollection.add(entry)
            }
        }

        timerState.entriesToday.clear()
        timerState.entriesToday.addAll(todayHashMap)

        timerState.entriesHistory.clear()
        // Each day becomes a Compose snapshot list, so the removals made in deleteContraction are
        // observed.
        timerState.entriesHistory.addAll(historyHashMap.values.map(ArrayList<ContractionEntry>::toMutableStateList))
    }

    /**
     * Calculate seconds since the most recent contraction. Returns 0 if there are no previous
     * contractions today OR previous contraction was > 1 day ago.
     */
    private fun secondsSinceLastContraction(currentDateTime: LocalDateTime): Int {
        // With an empty list the interval is 0, which covers the first contraction of the day.
        if (timerState.entriesToday.isEmpty()) {
            return 0
        }

        val lastDateStr = timerState.entriesToday.last().date
        val lastTimestampStr = timerState.entriesToday.last().timestamp

        // The date comes from the entry's localized date and the time of day comes from its full
        // timestamp; the two are joined into a LocalDateTime.
        val datePattern = getLocalizedDatePattern(1)
        val date = lastDateStr.parseLocalDateOrNull(datePattern)
        val lastTimestamp =
                lastTimestampStr.parseLocalDateTime(DATE_TIME_PATTERN).toLocalTime()
        val lastDateTime = date?.atTime(lastTimestamp)

        // A last entry at 10:00:00 and a current start of 10:07:30 give 450 seconds; anything
        // above 86 400 seconds (one day) yields 0.
        val diff = Duration.between(lastDateTime, currentDateTime)
        if (diff.seconds > 86400L) return 0
        return diff.seconds.toInt()
    }

    /**
     * Because the lists are in ascending order, this resets only the earliest entry of today and
     * of each history day; later entries are left unchanged.
     */
    private fun endAllContractions() {
        timerState.entriesToday.firstOrNull()?.reset()
        timerState.entriesHistory.forEach { history -> history.firstOrNull()?.reset() }
    }

    /**
     * A null list yields an empty result. Rows that share a datetime merge into one
     * ContractionData, and output order follows the first appearance of each datetime.
     */
    private fun List<CounterModel>?.mapToContractionData(): List<ContractionData> {
        // Represents rows in the CounterModel table, with each row being a contraction duration,
        // interval, or intensity measurement.
        val datetimeCounterModels = this ?: return emptyList()
        // At the end of this operation, there should be an entry representing each
        // startTime value in the contractions table, with `duration`, `interval`, or
        // `intensity` data relative to that `datetime` value.
        val contractionDataRows = LinkedHashMap<String, ContractionData>()

        datetimeCounterModels.forEach { row ->
            val contractionData = contractionDataRows.getOrPut(row.datetime) {
                ContractionData(startTime = row.datetime)
            }
            // Subtypes 1, 2 and 3 set duration, interval and intensity, and a later row of the
            // same subtype overwrites an earlier one. Any other subtype only creates the record.
            when (row.subtype) {
                1 -> {
                    contractionData.duration = row.value
                }
                2 -> {
                    contractionData.interval = row.value
                }
                3 -> {
                    contractionData.intensityValue = row.value
                }
            }
        }
        return contractionDataRows.map { it.value }
    }
}
