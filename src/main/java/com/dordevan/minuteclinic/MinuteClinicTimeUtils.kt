package com.dordevan.minuteclinic

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeParseException

/**
 * A time slot of the clinic service is a time of day ("HH:mm") on the day it was asked for.
 */
object MinuteClinicTimeUtils {
    private val timeFormatter = DateTimeFormatter.ofPattern("h:mm a")

    /** The slot on [date] in the device's zone, or null when the slot is no time of day. */
    fun parseSlot(slot: String, date: LocalDate): ZonedDateTime? = try {
        ZonedDateTime.of(date, LocalTime.parse(slot), ZoneId.systemDefault())
    } catch (e: DateTimeParseException) {
        null
    }

    /** The time of day shown for a slot, e.g. "9:30 AM"; null when there is no time. */
    fun formatTime(dateTime: ZonedDateTime?): String? = dateTime?.format(timeFormatter)
}

object ClinicDateUtils {
    /** The same instant in the device's zone. */
    fun withLocalZone(dateTime: ZonedDateTime): ZonedDateTime? = dateTime.withZoneSameInstant(ZoneId.systemDefault())
}
