/*
 * Two-state enum holding SELECTED and NOT_SELECTED, with no extra data.
 */
package com.dordevan.logperiod.data.model

enum class LogPeriodSelection() {
    SELECTED, NOT_SELECTED
}
