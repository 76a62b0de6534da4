package com.dordevan.dlp

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Class which is used for implementation of Flow<Boolean>.map operator
 *
 * @property collector is the downstream which receives mapped values
 * @property state representing state of current highlighted index
 */
class InlinedMapCollector(val collector: FlowCollector<Int>,
                          val state: MutableIntState
): FlowCollector<Boolean> {
    /**
     * Class which is used for implementation of Flow<Boolean>.map operator
     * Emits current highlighted index for every value coming from Flow<Boolean>
     *
     * @param value is value coming from upstream
     */
    override suspend fun emit(value: Boolean) {
        // The incoming value is ignored. The index is read at emission time, and since upstream
        // only passes false, this is the highlight index at the moment scrolling stops.
        collector.emit(state.intValue)
    }
}
