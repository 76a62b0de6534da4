package com.dordevan.dlp

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Class which is used for implementation of Flow<Boolean>.filterNot operator with additional condition
 *
 * @property collector is the downstream which receives filtered values
 * @property isAutoScroll is true when we are auto-scrolling/highlighting
 */
class InlinedFilterNotCollector(val collector: FlowCollector<Boolean>, val isAutoScroll: MutableState<Boolean>): FlowCollector<Boolean> {
    /**
     * Class which is used for implementation of Flow<Boolean>.filterNot operator
     * Collects values from Flow<Boolean> and emits them if they are not true and not autoscrolling.
     * Auto-scroll flag is reset once scrolling stops.
     *
     * @param value is value coming from upstream
     */
    override suspend fun emit(value: Boolean) {
        // This is computed before the flag is reset. The false value that ends an auto-scroll is
        // therefore dropped as well, not logged. Only false values, meaning scrolling stopped,
        // pass while the flag is clear.
        val filtered = isAutoScroll.value || value
        // The flag is cleared only once scrolling has stopped. A true value during an auto-scroll
        // leaves it set.
        if (isAutoScroll.value && !value) {
            isAutoScroll.value = false
        }
        if (!filtered) {
            collector.emit(value)
        }
    }
}
