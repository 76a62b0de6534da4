/*
 * Runs one kick-counting session and lists the saved ones. fetchData loads entries from the
 * repository, and splitEntries divides them into today's and older entries. pendingAction is the
 * single press handler: it starts the timer at first, then counts kicks. finishSession posts the
 * entry, reloads the lists and resets the session. The count, elapsed time and start moment are
 * kept in AppPreferences, so pauseTimer and resumeTimer can carry a session across the screen
 * going away. Timer ticks refresh the elapsed text, and both the two-hour mark and the kick limit
 * raise dialog events.
 */
package com.dordevan.kickcounter.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.dordevan.kickcounter.data.repository.KickCounterRepository
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.utils.ElapsedTimer
import com.britezo.ovia.utils.Playback
import com.britezo.ovia.utils.createTickerWithDefaults
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import model.KickModel
import text.isDateTimeToday

class KickCounterViewModel internal constructor(
    private val repository: KickCounterRepository,
    private val config: AppPreferences,
    private var timer: ElapsedTimer
) : AbstractViewModel() {

    /**
     * Supplies a timer from createTickerWithDefaults, while the primary constructor lets a caller
     * pass a timer in.
     */
    internal constructor(repository: KickCounterRepository, config: AppPreferences) : this(
        repository,
        config,
        createTickerWithDefaults()
    )

    val activeEntries: MutableState<List<KickModel>> = mutableStateOf(mutableListOf())

    val archivedEntries: MutableState<List<KickModel>> = mutableStateOf(mutableListOf())

    /**
     * resetSession replaces this with a new KickModel, and ticks, finishSession and restoreSession
     * write into whichever instance is current at the time.
     */
    var currentEntry = KickModel()
        private set

    private val elapsedTextState = mutableStateOf(DEFAULT_ELAPSED_TEXT)
    var elapsedText: String
        get() = elapsedTextState.value
        set(value) {
            elapsedTextState.value = value
        }

    private val timerRunningState = mutableStateOf(false)
    var isTimerRunning: Boolean
        get() = timerRunningState.value
        set(value) {
            timerRunningState.value = value
        }

    private val loadingState = mutableStateOf(false)
    var isLoading: Boolean
        get() = loadingState.value
        set(value) {
            loadingState.value = value
        }

    val kickCount: MutableState<Int> = mutableIntStateOf(DEFAULT_KICK_COUNT)

    val isTrackingEnabled: Boolean
        get() = config.isKickSessionActive

    /**
     * What a press runs: startTimer before a session exists and incrementKickCount afterwards.
     * startTimer, resumeTimer and resetSession swap it.
     */
    val pendingAction = mutableStateOf<() -> Unit>({ startTimer() })

    init {
        timer.tickListener = object : Playback.TickListener {
            override fun onTick(elapsed: Long) {
                currentEntry.elapsed = elapsed
                elapsedText = currentEntry.formatElapsed()
                // This is checked on every tick, so the dialog event is emitted again on each tick
                // at or past the limit.
                if (elapsed >= TWO_HOUR_TIMEOUT) {
                    mutableProgress.value = ViewEvent.ShowContentEvent(
                        TwoHoursDialog.INSTANCE,
                    )
                }
            }
        }
        fetchData()
    }

    fun fetchData() {
        // The preference date goes to getKickCounts as yyyy-MM-dd text.
        val lmpDate =
            config.firstTrimesterStartDate.format(DateTimeFormatter.ofPattern(LMP_DATE_FORMAT))
        viewModelScope.safeLaunch(
            onStart = { isLoading = true },
            cleanup = { isLoading = false },
        ) {
            repository.getKickCounts(lmpDate)
                .map {
                    KickModel(
                        subtype = it.subtype,
                        elapsed = it.value * 1000L,
                        datetime = it.datetime
                    )
                }.let {
                    splitEntries(it)
                }
            // Success is set only after splitEntries has filled both lists.
            mutableState.value = UiState.Success(FetchSuccess.INSTANCE)
        }
    }

    private fun postData() {
        viewModelScope.safeLaunch(
            onStart = { isLoading = true },
            cleanup = { isLoading = false },
        ) {
            repository.postData(currentEntry, kickCount.value)
            // Reloads after posting so the lists include the newly posted entry.
            fetchData()
        }
    }

    /**
     * Each datetime is parsed with KICK_DATE_FORMAT, and text in another shape makes parse throw.
     * Entries dated today go to activeEntries and the rest to archivedEntries. Null input returns
     * null and leaves both lists as they were. The archived list is returned.
     */
    fun splitEntries(data: List<KickModel>?): MutableList<KickModel>? {
        if (data == null) {
            return null
        }
        val active = mutableListOf<KickModel>()
        val archived = mutableListOf<KickModel>()
        data.forEach { ts ->
            val date = LocalDateTime.parse(
                ts.datetime,
                DateTimeFormatter.ofPattern(KICK_DATE_FORMAT)
            )
            if (date.isDateTimeToday()) {
                active.add(ts)
            } else {
                archived.add(ts)
            }
        }
        activeEntries.value = active
        archivedEntries.value = archived
        return archivedEntries.value as MutableList<KickModel>
    }

    fun deleteEntry(model: KickModel) {
        viewModelScope.safeLaunch(
            onStart = { isLoading = true },
            cleanup = { isLoading = false },
        ) {
            repository.deleteEntry(model)
            fetchData()
        }
    }

    private fun startTimer() {
        timer.start()
        // Stored as local yyyy-MM-dd HH:mm:ss text, the same form that splitEntries parses later.
        currentEntry.datetime = LocalDateTime.now()
            .format(DateTimeFormatter.ofPattern(KICK_DATE_FORMAT)).toString()

        pendingAction.value = { incrementKickCount() }
        isTimerRunning = true
        config.isKickSessionActive = isTimerRunning
        // The wall-clock start in epoch milliseconds is saved so restoreSession can rebuild the
        // datetime and the timer base.
        config.kickCounterStart = System.currentTimeMillis()
    }

    private fun incrementKickCount() {
        // increment first, then compare
        kickCount.value = kickCount.value + 1
        // The 100th press pauses the timer and shows the dialog. pendingAction is left unchanged,
        // so later presses keep raising the count and the dialog.
        if (kickCount.value >= MAX_KICK_COUNT_VALUE) {
            timer.pause()
            mutableProgress.value = ViewEvent.ShowContentEvent(
                MaxKicksDialog.INSTANCE,
            )
        }
    }

    fun persistState() {
        config.kickCount = kickCount.value
        config.kickElapsedTime = currentEntry.elapsed
    }

    fun finishSession() {
        // Reads the elapsed time from the timer itself instead of the last tick's value.
        currentEntry.elapsed = timer.getElapsed()
        currentEntry.subtype = kickCount.value
        postData()
        resetSession()
    }

    fun restoreSession() {
        val startTime = config.kickCounterStart
        kickCount.value = config.kickCount
        currentEntry.elapsed = config.kickElapsedTime
        // The saved epoch milliseconds are converted to local date-time text in the device's
        // default zone.
        currentEntry.datetime =
            Instant.ofEpochMilli(startTime).atZone(ZoneId.systemDefault()).toLocalDateTime()
                .format(DateTimeFormatter.ofPattern(KICK_DATE_FORMAT)).toString()
        // Sync timer to persisted start
        timer.elapsedBase = startTime
        timer.start()
        isTimerRunning = true
    }

    /**
     * Stops the ticking while the screen is away; the session itself stays saved.
     */
    fun pauseTimer() {
        // Saves the count and elapsed time first, so restoreSession can read them back.
        persistState()
        timer.pause()
    }

    /**
     * Picks the saved session up again; later presses count kicks.
     */
    fun resumeTimer() {
        restoreSession()
        // restoreSession does not touch pendingAction, so this line makes presses count kicks
        // again.
        pendingAction.value = { incrementKickCount() }
    }

    fun resetSession() {
        timer.reset()
        pendingAction.value = {
            startTimer()
        }
        currentEntry = KickModel()
        isTimerRunning = false
        elapsedText = DEFAULT_ELAPSED_TEXT
        kickCount.value = DEFAULT_KICK_COUNT
        config.clearKickData()
    }

    companion object {
        /**
         * 7200000 ms is 2 × 60 × 60 × 1000, which is two hours.
         */
        private const val TWO_HOUR_TIMEOUT = 7200000L
        private const val MAX_KICK_COUNT_VALUE = 100
        private const val DEFAULT_ELAPSED_TEXT = "00:00"
        private const val DEFAULT_KICK_COUNT = 0
        private const val LMP_DATE_FORMAT = "yyyy-MM-dd"
        private const val KICK_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"
    }
}
