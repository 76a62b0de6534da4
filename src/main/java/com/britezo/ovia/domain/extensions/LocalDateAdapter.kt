/*
 * A Moshi adapter that converts between JSON strings and LocalDate. Reading tries a date-time
 * pattern first, then a date-only pattern, and returns null if both fail. Writing always uses the
 * date-only form.
 */
package com.britezo.ovia.domain.extensions

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import text.parseDateWithFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

class LocalDateAdapter {

    @FromJson
    fun fromJson(json: String): LocalDate? {
        return try {
            json.parseDateWithFormat("yyyy-MM-dd HH:mm:ss")
        } catch (e: DateTimeParseException) {
            try {
                json.parseDateWithFormat("yyyy-MM-dd")
            } catch (e: DateTimeParseException) {
                // A string that matches neither pattern becomes null instead of failing the whole
                // parse.
                return null
            }
        }
    }

    @ToJson
    fun toJson(date: LocalDate): String {
        return date.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
    }
}
