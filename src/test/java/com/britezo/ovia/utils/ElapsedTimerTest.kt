/*
 * Checks ElapsedTimer against a clock the test sets by hand, so every elapsed value is exact and
 * only the spans between start and pause are counted.
 */
package com.britezo.ovia.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class ElapsedTimerTest {
    @Test
    fun pausedTimeIsNotCountedAndResetStartsFromZero() {
        var now = 1_000L
        val timer = ElapsedTimer { now }
        assertEquals(0L, timer.getElapsed())

        timer.start()
        now = 5_000L
        assertEquals(4_000L, timer.getElapsed())
        timer.pause()
        now = 9_000L
        assertEquals(4_000L, timer.getElapsed())
        timer.start()
        now = 10_000L
        // 4,000 comes from the first run and 1,000 from the time since restarting at 9,000; the
        // paused span from 5,000 to 9,000 is left out.
        assertEquals(5_000L, timer.getElapsed())

        timer.reset()
        assertEquals(0L, timer.getElapsed())
        timer.start()
        now = 12_000L
        assertEquals(2_000L, timer.getElapsed())
    }
}
