package com.dordevan.dlp

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 *  Class which is responsible for scrolling to highlighted element
 *
 * @property model DLP V2 viewmodel
 * @property animationsOn is this true when we disable/enable animation in DLP V2
 * @property listState Compose LazyList state item
 * @property scrollToIndex state representing index where to scroll
 * @property currentHighlightIndex state representing current highlighted index
 * @property isAutoScroll state representing if auto scroll is happening
 */
class ScrollToHighlight(private val model: SectionState,
                        private val animationsOn: Boolean,
                        private val listState: LazyListState,
                        private val scrollToIndex: MutableIntState,
                        private val currentHighlightIndex: MutableIntState,
                        private val isAutoScroll: MutableState<Boolean>) {

    /**
     * Function that highlights element and scrolls to it
     */
    suspend fun run() {
        // A selectedIndex of -1 means nothing is selected, so no scroll happens and no state is
        // touched.
        if (model.selectedIndex != -1) {
            // The loop does not stop at the first match. If several sections carry the selected
            // index, each one is highlighted and scrolled to in turn, and the last one wins.
            model.sections.withIndex().forEach { section ->
                if (section.value.index == model.selectedIndex) {
                    // This stores the position in the sections list, not the section's own index
                    // value, because LazyListState scrolls by list position.
                    scrollToIndex.intValue = section.index
                    currentHighlightIndex.intValue = scrollToIndex.intValue
                    section.value.sectionDetails.selectedState.value = true
                    // The flag is set before scrolling starts. That way the isScrollInProgress
                    // changes caused by this scroll are dropped by InlinedFilterNotCollector and
                    // are not logged as a user scroll.
                    isAutoScroll.value = true
                    if (!animationsOn) {
                        listState.scrollToItem(
                            scrollToIndex.intValue,
                            0
                        )
                    } else {
                        listState.animateScrollToItem(
                            scrollToIndex.intValue,
                            0
                        )
                    }
                }
            }
            // This is reset even when no section matched, so the same selection is never acted on
            // twice.
            model.selectedIndex = -1
            scrollToIndex.intValue = -1
        }
    }
}
