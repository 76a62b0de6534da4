package com.dordevan.dlp

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Class which is responsible for tracking autoscrolling/highlighting of elements
 *
 * @property listState is Compose LazyList state which allows us to scroll (not that this state != app state)
 * @property isAutoScroll is true when we are auto-scrolling/highlighting
 * @property currentHighlightIndex is integer state representing which element is highlighted currently
 * @property model main viewmodel which has flags
 */
class AutoScrollTracker(val listState: LazyListState,
                        val isAutoScroll: MutableState<Boolean>,
                        val currentHighlightIndex: MutableIntState,
                        val model: SectionState) {
    /**
     * Method which observes when list is scrolled/not scrolled and emits it to ScrolledElementCollector
     */
    suspend fun run() {
        // The pipeline runs in this order: scroll flag, then drop scrolling and auto-scroll
        // values, then the current highlight index, then drop -1, then drop repeats.
        // distinctUntilChanged stops the same index being logged twice in a row when the user
        // scrolls again without the highlight changing.
        InlinedFilterFlow(
            InlinedMapFlow(
                InlinedFilterNotFlow(snapshotFlow{
                    // snapshotFlow emits the first value at once, and after that only when
                    // isScrollInProgress changes. So a stop is reported once per scroll, not on
                    // every frame.
                    isListScrolling(listState)
                }, isAutoScroll),
                currentHighlightIndex))
            .distinctUntilChanged()
            .collect(ScrolledElementCollector(model))
    }
    /**
     * Function that checks if list is scrolling
     *
     * @returns true if list is scrolling, false is list is not scrolling
     * @param listState list state which is checked
     */
    private fun isListScrolling(listState:LazyListState): Boolean {
        return listState.isScrollInProgress
    }
}
