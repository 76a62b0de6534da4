package com.britezo.ovia.data.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Reads and writes the server's date texts ("yyyy-MM-dd HH:mm:ss" unless told otherwise).
 */
object DataUtils {
    private const val SERVER_DATE_TIME = "yyyy-MM-dd HH:mm:ss"

    @JvmStatic
    @JvmOverloads
    fun formatDate(date: Date, pattern: String = SERVER_DATE_TIME): String =
        SimpleDateFormat(pattern, Locale.US).format(date)

    /**
     * The date that [text] gives in [pattern], or null when it is missing or doesn't match.
     */
    @JvmStatic
    fun parseDate(text: String?, pattern: String): Date? {
        if (text.isNullOrEmpty()) return null
        return try {
            SimpleDateFormat(pattern, Locale.US).parse(text)
        } catch (e: ParseException) {
            null
        }
    }

    @JvmStatic
    fun parseCalendar(text: String?, pattern: String): Calendar? =
        parseDate(text, pattern)?.let { date -> Calendar.getInstance().apply { time = date } }
}
