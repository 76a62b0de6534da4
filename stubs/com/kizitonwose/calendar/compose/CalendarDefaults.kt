// Stand-in for CalendarDefaults of com.kizitonwose.calendar:compose 2.5.0 (the only version served): its paged fling
// calls Compose foundation 1.6's snapping API (SnapPositionInLayout), which the foundation of this build no longer
// holds. The same members on the current snapping API: a month snaps to the start and one fling moves one month.
package com.kizitonwose.calendar.compose

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.gestures.snapping.SnapLayoutInfoProvider
import androidx.compose.foundation.gestures.snapping.SnapPosition
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal object CalendarDefaults {
    @Composable
    private fun pagedFlingBehavior(state: LazyListState): FlingBehavior {
        val snappingLayout = remember(state) {
            val provider = SnapLayoutInfoProvider(state, SnapPosition.Start)
            object : SnapLayoutInfoProvider by provider {
                override fun calculateApproachOffset(velocity: Float, decayOffset: Float): Float = 0f
            }
        }
        return rememberSnapFlingBehavior(snappingLayout)
    }

    @Composable
    private fun continuousFlingBehavior(): FlingBehavior = ScrollableDefaults.flingBehavior()

    @Composable
    fun flingBehavior(isPaged: Boolean, state: LazyListState): FlingBehavior =
        if (isPaged) pagedFlingBehavior(state) else continuousFlingBehavior()
}
