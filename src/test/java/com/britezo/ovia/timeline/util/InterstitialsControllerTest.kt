/*
 * Checks how InterstitialsController chooses among TimelineHost instances: hosts are asked in set
 * order, the first due one is shown, and after that no host is asked again.
 */
package com.britezo.ovia.timeline.util

import android.app.Activity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class InterstitialsControllerTest {
    private class Host(private val due: Boolean) : TimelineHost {
        val asked = mutableListOf<Int>()
        /**
         * Records each screen asked about and answers with the fixed due flag.
         */
        override suspend fun shouldShow(screen: Int): Boolean = due.also { asked += screen }
        override fun attachActivity(activity: Activity) = Unit
    }

    @Test
    fun theFirstDueHostInOrderIsShownOnceAndOnlyOnTimelineScreens() = runBlocking {
        val notDue = Host(false)
        val first = Host(true)
        val second = Host(true)
        val shown = mutableListOf<TimelineHost>()
        val controller = InterstitialsController(linkedSetOf(notDue, first, second)) { shown += it }

        // Screen 4 asks no host at all and shows nothing.
        controller.showInterstitials(4)
        assertEquals(emptyList<TimelineHost>(), shown)

        controller.showInterstitials(1)
        controller.showInterstitials(2)
        assertEquals(listOf<TimelineHost>(first), shown)
        // Screen 2 asks nobody once first was shown, and second is never reached because first
        // answered due.
        assertEquals(listOf(1), notDue.asked)
        assertEquals(emptyList<Int>(), second.asked)
    }
}
