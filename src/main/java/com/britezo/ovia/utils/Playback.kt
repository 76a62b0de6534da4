package com.britezo.ovia.utils

/**
 * The ticking side of an [ElapsedTimer]: the timer runs, pauses and stops it as its own state
 * changes, and the ticks reach the timer's [TickListener].
 */
interface Playback {
    fun run()

    fun pause()

    fun stop()

    interface TickListener {
        fun onTick(elapsedMillis: Long)
    }
}
