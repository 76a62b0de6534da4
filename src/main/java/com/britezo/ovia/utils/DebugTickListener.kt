package com.britezo.ovia.utils

import timber.log.Timber

/**
 * Logs each tick of [timer] with its state, for following a timer while debugging.
 */
class DebugTickListener(private val timer: ElapsedTimer) : Playback.TickListener {
    override fun onTick(elapsedMillis: Long) {
        Timber.d("Timer tick: %d ms elapsed, state %d", elapsedMillis, timer.state)
    }
}
