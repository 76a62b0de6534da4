package com.dordevan.community.ui

import androidx.compose.foundation.pager.PagerState

/**
 * Helper function to animate scrolling to a specific tab page in PagerState
 */
suspend fun scrollToTabPage(pagerState: PagerState, index: Int) {
    // Suspends until the page animation ends, so call it from a coroutine.
    pagerState.animateScrollToPage(index)
}
