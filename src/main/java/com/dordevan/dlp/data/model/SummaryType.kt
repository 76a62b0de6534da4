/*
 * Two summary kinds, regular or time period, as plain constants.
 */
package com.dordevan.dlp.data.model

enum class SummaryType {
    REGULAR,TIME_PERIOD
}
