package com.dordevan.dlp

import kotlinx.coroutines.flow.FlowCollector

/**
 * Class which is used for implementation of Flow<Int>.filter operator
 *
 * @property collector is the downstream which receives filtered values
 */
class InlinedFilterCollector(val collector: FlowCollector<Int>): FlowCollector<Int> {
    /**
     * Emits value if value is not -1
     *
     * @param value is value coming from upstream
     */
    override suspend fun emit(value: Int) {
        // -1 means no element is highlighted, so there is nothing to log.
        if (value != -1) {
            collector.emit(value)
        }
    }
}
