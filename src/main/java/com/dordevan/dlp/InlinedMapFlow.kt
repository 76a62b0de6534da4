package com.dordevan.dlp

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Class which is used for implementation of Flow<Boolean>.map operator
 *
 * @property upstream flow with values before we do mapping
 * @property state representing state of current highlighted index
 */
class InlinedMapFlow(val upstream: Flow<Boolean>,
                     val state: MutableIntState): Flow<Int> {
    /**
     * Allows us to collect values from Flow<Boolean> and emit current highlighted index for each of them
     *
     * @param collector is the downstream which receives mapped values
     */
    override suspend fun collect(collector: FlowCollector<Int>) {
        // The state is read lazily by the collector, not captured here. Each emission sees the
        // current highlighted index.
        upstream.collect(InlinedMapCollector(collector,state))
    }
}
