/*
 * Enumerates labels for yesterday, today and tomorrow, plus NONE.
 */
package com.dordevan.calendar.fertility.ui

enum class DayLabel {
    YESTERDAY,
    TODAY,
    TOMORROW,
    NONE
}
