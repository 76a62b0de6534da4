package com.dordevan.dlp

import app.analytics.Analytics
import kotlinx.coroutines.flow.FlowCollector

/**
 * Class representing collector of flow of values
 *
 * @property model viewmodel which has elements
 */
class ScrolledElementCollector(val model: SectionState): FlowCollector<Int> {

    /**
     * Method which collects value
     *
     * @param value which is collected
     */
    override suspend fun emit(value: Int) {
        logScrolledElement(value)
    }

    /**
     * Method which logs event with value
     *
     * @param value it is index of element which we are logging
     */
    private suspend fun logScrolledElement(value: Int) {
        // The index is zero-based, so it is shifted by one when logged. For example, index 0 of 12
        // sections logs scrolledToElement "1" and totalElements "12".
        Analytics.logEventWithParams(
            "DLPScrolled",
            mapOf(Pair("scrolledToElement", value.plus(1).toString()),
                Pair("totalElements", model.sections.size.toString())))
    }
}
