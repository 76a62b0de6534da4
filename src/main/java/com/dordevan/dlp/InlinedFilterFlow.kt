package com.dordevan.dlp

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Class which is used for implementation of Flow<Int>.filter operator
 *
 * @property upstream flow with values before we filter values
 */
class InlinedFilterFlow(val upstream: Flow<Int>): Flow<Int> {
    /**
     * Allows us to collect values from Flow<Int> and emit them if they are not equal -1
     *
     * @param collector is the downstream which receives filtered values
     */
    override suspend fun collect(collector: FlowCollector<Int>) {
        // A new filtering collector is created for each collect call, so separate collections
        // share no state.
        upstream.collect(InlinedFilterCollector(collector))
    }
}
