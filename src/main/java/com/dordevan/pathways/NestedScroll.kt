package com.dordevan.pathways

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

/**
 * Lets the outer scroll container consume upward scrolls before the pager content does;
 * downward scrolls are left to the content.
 */
internal class NestedScroll(
    private val scrollState: ScrollState
): NestedScrollConnection {

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // Upward scrolls (negative y) go to the outer scroll first. For example, if the finger
        // moves up by 30px and the outer column has 10px of travel left, dispatchRawDelta(30f)
        // returns 10f, this reports -10 as consumed, and the pager content receives the remaining
        // -20. Horizontal movement is never consumed, so paging still works.
        return if (available.y > 0) Offset.Zero else Offset(x = 0f, y = -scrollState.dispatchRawDelta(-available.y))
    }

}
