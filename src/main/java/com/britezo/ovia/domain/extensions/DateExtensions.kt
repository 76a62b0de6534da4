package com.britezo.ovia.domain.extensions

import java.util.Calendar
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeParseException

/**
 * Parses this text as a date and time in [pattern]; throws DateTimeParseException when it doesn't
 * match.
 */
fun String.parseLocalDateTime(pattern: String): LocalDateTime =
    LocalDateTime.parse(this, DateTimeFormatter.ofPattern(pattern))

/**
 * The date of this text read with [pattern] (a pattern with a time keeps only the date); throws
 * DateTimeParseException when it doesn't match.
 */
fun String.toLocalDate(pattern: String): LocalDate =
    LocalDate.parse(this, DateTimeFormatter.ofPattern(pattern))

fun String.isValidDate(pattern: String): Boolean = try {
    toLocalDate(pattern)
    true
} catch (e: DateTimeParseException) {
    false
}

/**
 * Epoch milliseconds of this time in the device's zone.
 */
fun LocalDateTime.toEpochMillis(): Long = atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

/**
 * The device-zone date of these epoch milliseconds.
 */
fun Long.toLocalDate(): LocalDate = Instant.ofEpochMilli(this).atZone(ZoneId.systemDefault()).toLocalDate()

/**
 * The start of this date in the device's zone.
 */
fun LocalDate.toCalendar(): Calendar = DateTimeUtils.toGregorianCalendar(atStartOfDay(ZoneId.systemDefault()))
