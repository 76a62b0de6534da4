package com.dordevan.calendar.fertility.data.model

internal enum class PeriodType {
    PERIOD,
    SPOTTING,
    PROJECTED,
}
