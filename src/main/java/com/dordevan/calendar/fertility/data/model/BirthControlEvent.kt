/*
 * Enumerates two birth-control start events: IUD and shot.
 */
package com.dordevan.calendar.fertility.data.model

internal enum class BirthControlEvent {
    IUD_START,
    SHOT_START,
}
