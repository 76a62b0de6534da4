/*
 * Converts between java.time values, legacy Date and Calendar objects and epoch second or
 * millisecond counts, and parses, validates and reformats date strings against DateTimeFormatter
 * patterns. Conversions use either the system default zone or fixed UTC, so the same instant can
 * give different local values depending on which function is called. Plain parse functions throw
 * DateTimeParseException; the OrNull variants turn that into null, the isValid checks into false,
 * and reformatDate into the unchanged input. A malformed pattern still throws
 * IllegalArgumentException from DateTimeFormatter.ofPattern everywhere.
 */
@file:JvmName("DateExtensions")

package text

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The wall-clock result depends on the device's default time zone.
 */
fun Date.dateToLocalDateTime() = toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime()

fun String.parseLocalTime(pattern: String): LocalTime = LocalTime.parse(this, DateTimeFormatter.ofPattern(pattern))
/**
 * Only parse failures become null; a bad pattern still throws.
 */
fun String.parseLocalTimeOrNull(pattern: String) = try {
    parseLocalTime(pattern)
} catch (e: DateTimeParseException) {
    null
}

fun LocalDateTime.localDateTimeToEpochMillis(): Long {
    val zonedDateTime = this.atZone(ZoneId.systemDefault())
    return zonedDateTime.toInstant().toEpochMilli()
}

/**
 * The local value is read as UTC wall time, so the result does not depend on the device zone; the
 * epoch start gives 0 here, while localDateTimeToEpochMillis shifts it by the default zone's
 * offset.
 */
fun LocalDateTime.localDateTimeToUtcEpochMillis(): Long {
    val zonedDateTime = this.atZone(ZoneId.ofOffset("UTC", ZoneOffset.UTC))
    return zonedDateTime.toInstant().toEpochMilli()
}

/**
 * The input is parsed as a LocalDate, so initialFormat must resolve to a full date. Output text
 * such as month names follows the default locale. On a parse failure the stack trace is printed
 * and the original string is returned.
 */
fun String.reformatDate(initialFormat: String, outputFormat: String): String {
    return try {
        LocalDate.parse(this, DateTimeFormatter.ofPattern(initialFormat))
            .format(DateTimeFormatter.ofPattern(outputFormat, Locale.getDefault()))
    } catch (e: DateTimeParseException) {
        e.printStackTrace()
        this
    }
}

/**
 * Epoch 0 gives the first day of 1970 in every zone, whereas epochMillisToLocalDate can give the
 * previous day west of UTC.
 */
fun epochMillisToUtcDate(epochMillis: Long): LocalDate {
    return Instant.ofEpochMilli(epochMillis).atZone(ZoneId.ofOffset("UTC", ZoneOffset.UTC))
        .toLocalDate()
}

/**
 * style is a DateFormat constant such as DateFormat.SHORT; the cast throws ClassCastException if
 * the locale's instance is not a SimpleDateFormat.
 */
fun getLocalizedDatePattern(style: Int): String {
    val formatter = DateFormat.getDateInstance(style, Locale.getDefault()) as SimpleDateFormat
    return formatter.toPattern()
}

/**
 * True only from January 1 of the following year: December 31 of the given year gives false.
 */
fun LocalDate.isAfterYear(year: Int) = isAfter(LocalDate.of(year, 12, 31))

/**
 * Both bounds are exclusive, and a null bound gives false.
 */
fun ZonedDateTime.isBetween(start: ZonedDateTime?, end: ZonedDateTime?) =
    start != null && end != null && this.isAfter(start) && this.isBefore(end)

/**
 * Only whole elapsed years count: a date one day short of N years ago gives N-1, so it fails for
 * years = N.
 */
fun LocalDate.isOlderThanYears(years: Int) =
    LocalDate.from(this).until(LocalDate.now(), ChronoUnit.YEARS) >= years

fun LocalDate.isToday() = this.isEqual(LocalDate.now())

fun LocalDateTime.isDateTimeToday() = this.toLocalDate().isToday()

/**
 * Today counts as not in the future; null gives false.
 */
fun isNotInFuture(date: LocalDate?): Boolean {
    val now = LocalDate.now()
    return date != null && (now.isEqual(date) || now.isAfter(date))
}

/**
 * Only a parse failure gives false.
 */
fun String.isValidDate(pattern: String): Boolean {
    return try {
        LocalDate.parse(this, DateTimeFormatter.ofPattern(pattern))
        true
    } catch (e: DateTimeParseException) {
        false
    }
}

fun String.isValidDateTime(pattern: String): Boolean {
    return try {
        LocalDateTime.parse(this, DateTimeFormatter.ofPattern(pattern))
        true
    } catch (e: DateTimeParseException) {
        false
    }
}

fun epochMillisToLocalDate(epochMillis: Long): LocalDate {
    return Instant.ofEpochMilli(epochMillis).atZone(ZoneId.systemDefault()).toLocalDate()
}

fun epochMillisToLocalDateTime(epochMillis: Long): LocalDateTime {
    return Instant.ofEpochMilli(epochMillis).atZone(ZoneId.systemDefault()).toLocalDateTime()
}

/**
 * Throws DateTimeParseException for anything not in year-month-day form.
 */
fun String.parseIsoDate() = parseDateWithFormat("yyyy-MM-dd")

fun String.parseDateWithFormat(format: String): LocalDate {
    return parseLocalDate(format)
}

/**
 * The default pattern matches parseIsoDate.
 */
fun String.parseDateWithFormatOrNull(format: String = "yyyy-MM-dd") = try {
    parseDateWithFormat(format)
} catch (e: DateTimeParseException) {
    null
}

fun String.parseLocalDateTime(pattern: String): LocalDateTime =
    LocalDateTime.parse(this, DateTimeFormatter.ofPattern(pattern))

fun String.parseLocalDateTimeOrNull(pattern: String) = try {
    parseLocalDateTime(pattern)
} catch (e: DateTimeParseException) {
    null
}

/**
 * Takes seconds, not milliseconds, and resolves in the default zone.
 */
fun epochSecondsToLocalDateTime(epochSeconds: Long): LocalDateTime {
    return Instant.ofEpochSecond(epochSeconds).atZone(ZoneId.systemDefault()).toLocalDateTime()
}

/**
 * Calendar months are 0-based, hence the minus one. The calendar is in the default zone,
 * nanoseconds are dropped, and set() leaves the MILLISECOND field as getInstance() filled it from
 * the current time.
 */
fun LocalDateTime.localDateTimeToCalendar(): Calendar {
    val calendar = Calendar.getInstance()
    calendar.set(this.year, this.monthValue - 1, this.dayOfMonth, this.hour, this.minute, this.second)
    return calendar
}

/**
 * Only the wall-clock fields are copied into a default-zone calendar; the receiver's zone is not
 * carried over, so the instant differs when the zones differ.
 */
fun ZonedDateTime.zonedDateTimeToCalendar(): Calendar {
    val calendar = Calendar.getInstance()
    calendar.set(this.year, this.monthValue - 1, this.dayOfMonth, this.hour, this.minute, this.second)
    return calendar
}

fun String.parseLocalDate(pattern: String): LocalDate = LocalDate.parse(this, DateTimeFormatter.ofPattern(pattern))

/**
 * The time of day is dropped after the full field conversion below.
 */
fun Calendar.calendarToLocalDate() = calendarToLocalDateTime().toLocalDate()

fun String.parseLocalDateOrNull(pattern: String) = try {
    parseLocalDate(pattern)
}catch (e:DateTimeParseException) {
    null
}

/**
 * Fields are read in the calendar's own zone; milliseconds are dropped.
 */
fun Calendar.calendarToLocalDateTime(): LocalDateTime {
    return LocalDateTime.of(
        this[Calendar.YEAR],
        this[Calendar.MONTH] + 1, // Calendar.MONTH is 0-based, LocalDate is 1-based
        this[Calendar.DAY_OF_MONTH],
        this[Calendar.HOUR_OF_DAY],
        this[Calendar.MINUTE],
        this[Calendar.SECOND]
    )
}
