/*
 * Tracks elapsed play time as a stopped, playing or paused state machine driven by an injected
 * clock. start, pause and reset all go through transition. Under a lock, it updates elapsedBase
 * and pausedAt and then notifies the optional control. getElapsed derives the time from those
 * fields.
 */
package com.britezo.ovia.utils

class ElapsedTimer internal constructor(private val currentTimeInMillis: () -> Long) {

    var elapsedBase: Long = 0

    private var pausedAt: Long = 0

    var control: Playback? = null

    var state = STOPPED
        private set

    var tickListener: Playback.TickListener? = null

    fun getElapsed(l: Long = currentTimeInMillis()): Long {
        return when (state) {
            PLAYING -> {
                l - elapsedBase
            }

            PAUSED -> {
                pausedAt - elapsedBase
            }

            STOPPED -> {
                0L
            }

            else -> {
                0L
            }
        }
    }

    private fun transition(newState: Int) {
        synchronized(this) {
            if (state == newState) {
                return
            }

            val oldState = state
            state = newState

            val now = currentTimeInMillis()
            when (oldState) {
                STOPPED -> {
                    // The base is set only when leaving stopped. Because reset zeroes it, the next
                    // start counts from now.
                    if (elapsedBase == 0L) {
                        elapsedBase = now
                    }
                }

                else -> {}
            }

            when (state) {
                PLAYING -> {
                    if (oldState == PAUSED) {
                        // Shifts the base forward by the length of the pause. With base 1000,
                        // paused at 4000 and resumed at 6000, the base becomes 3000, so elapsed
                        // resumes at 3000.
                        elapsedBase = now - getElapsed(pausedAt)
                    }
                    control?.run()
                }

                PAUSED -> {
                    pausedAt = now
                    control?.pause()
                }

                STOPPED -> {
                    control?.stop()
                    elapsedBase = 0L
                }
            }
        }
    }

    fun pause() {
        transition(PAUSED)
    }

    fun start() {
        transition(PLAYING)
    }

    fun reset() {
        transition(STOPPED)
    }

    private companion object Factory {

        const val PLAYING: Int = 1

        const val PAUSED: Int = 2

        const val STOPPED: Int = 0
    }
}
