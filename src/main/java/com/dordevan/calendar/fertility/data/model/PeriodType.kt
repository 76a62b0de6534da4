/*
 * Enumerates three period kinds: period, spotting and projected.
 */
package com.dordevan.calendar.fertility.data.model

enum class PeriodType {
    PERIOD,
    SPOTTING,
    PROJECTED,
}
