package com.dordevan.dlp

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Class which is used for implementation of Flow<Boolean>.filterNot operator with additional condition
 *
 * @property upstream flow with values before we filter values
 * @property isAutoScroll is true when we are auto-scrolling/highlighting
 */
class InlinedFilterNotFlow(val upstream: Flow<Boolean>, val isAutoScroll: MutableState<Boolean>): Flow<Boolean> {
    /**
     * Allows us to collect values from Flow<Boolean> and emit them if they are not true and not autoscrolling
     *
     * @param collector is the downstream which receives filtered values
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // The same MutableState instance is handed down. When ScrollToHighlight sets it, or the
        // collector clears it, the change is seen on the next value.
        upstream.collect(InlinedFilterNotCollector(collector,isAutoScroll))
    }
}
