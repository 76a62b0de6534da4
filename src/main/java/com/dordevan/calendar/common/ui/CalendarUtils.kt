/*
 * Picks the calendar month shown as current while the user scrolls: the first visible month that
 * fills a given share of the viewport. The composable re-measures whenever the layout info changes
 * and keeps the last non-null result.
 */
package com.dordevan.calendar.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import com.kizitonwose.calendar.core.CalendarMonth
import com.kizitonwose.calendar.compose.CalendarLayoutInfo
import com.kizitonwose.calendar.compose.CalendarState
import kotlinx.coroutines.flow.filterNotNull

/**
 * Returns the first visible month that reaches [viewportPercent] percent of the viewport,
 * or null if nothing is visible or no month reaches it.
 */
private fun firstMostVisibleMonth(
    layoutInfo: CalendarLayoutInfo,
    viewportPercent: Float
): CalendarMonth? {
    if (layoutInfo.visibleMonthsInfo.isEmpty()) return null
    val viewportSize = layoutInfo.viewportEndOffset + layoutInfo.viewportStartOffset
    // With a 1000 px viewport and the default 50 percent, a month must show at least 500 px to
    // qualify.
    val distanceToStart = viewportSize * viewportPercent / 100f

    val firstMostVisibleItem =
        layoutInfo
            .visibleMonthsInfo
            .find { item ->
                when {
                    // A month whose offset is -300 and size is 1000 has 700 px left on screen,
                    // which meets 500, so find stops at it.
                    item.offset < 0 -> item.offset + item.size >= distanceToStart
                    else -> item.size - item.offset >= distanceToStart
                }
            }

    return firstMostVisibleItem?.month
}

@Composable
internal fun rememberFirstMostVisibleMonth(
    state: CalendarState,
    viewportPercent: Float = 50f
): CalendarMonth {
    // The state's first visible month is the starting value until a month qualifies, and the
    // result is only reset when the state object changes.
    val visibleMonth = remember(state) { mutableStateOf(state.firstVisibleMonth) }

    LaunchedEffect(state) {
        // filterNotNull keeps the previous month while no month reaches the threshold, for example
        // mid-fling.
        snapshotFlow { firstMostVisibleMonth(state.layoutInfo, viewportPercent) }.filterNotNull()
            .collect { month ->
                visibleMonth.value = month
            }
    }
    return visibleMonth.value
}
