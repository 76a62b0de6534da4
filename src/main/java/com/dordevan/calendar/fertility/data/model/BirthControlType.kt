/*
 * Enumerates four pill outcomes: taken, late, missed, and placebo taken.
 */
package com.dordevan.calendar.fertility.data.model

internal enum class BirthControlType {
    PILL_TAKEN,
    PILL_LATE,
    PILL_MISSED,
    PLACEBO_TAKEN,
}
