/*
 * Decodes one JSON object into the BirthControlMethod subclass picked by its numeric "method"
 * code. fromJson reads each known key into a local nullable, skips unknown keys, and then calls
 * the matching subclass constructor. The helpers nextIntOrNull, nextBooleanOrNull and
 * parseLocalDateOrNull turn many unreadable values into null rather than errors. Every exception
 * raised while decoding leaves fromJson as a JsonDataException.
 */
package com.dordevan.fentavia.model

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import text.parseDateWithFormat
import timber.log.Timber
import java.time.LocalDate
import java.time.format.DateTimeParseException

/**
 * Read-only adapter: only decoding is supported, and toJson always throws.
 */
class BirthControlMethodAdapter : JsonAdapter<BirthControlMethod>() {

    @ToJson
    override fun toJson(writer: JsonWriter, value: BirthControlMethod?) {
        throw UnsupportedOperationException("Not implemented")
    }

    @FromJson
    override fun fromJson(reader: JsonReader): BirthControlMethod {
        return try {
            // All fields start as null. Each key that is read overwrites its field, so a duplicate
            // key keeps its last value.
            var method: Int? = null
            var startDate: LocalDate? = null
            var brand: String? = null
            var duration: Int? = null
            var activePills: Int? = null
            var placeboPills: Int? = null
            var patchFree: Boolean? = null
            var patchNumber: Int? = null
            var ringFree: Boolean? = null
            var freeDuration: Int? = null

            reader.beginObject()
            while (reader.hasNext()) {
                when (val name = reader.nextName()) {
                    "method" -> method = nextIntOrNull(reader)
                    "start_date" -> {
                        // A JSON null here makes nextString throw, and the outer catch turns that
                        // into a JsonDataException; only a string that fails to parse as a date
                        // becomes null.
                        val dateString = reader.nextString()
                        // A string that matches neither accepted format yields a null startDate
                        // instead of failing.
                        startDate = parseLocalDateOrNull(dateString)
                    }

                    "brand" -> brand = reader.nextString()
                    "duration" -> duration = nextIntOrNull(reader)
                    "active_pills" -> activePills = nextIntOrNull(reader)
                    "placebo_pills" -> placeboPills = nextIntOrNull(reader)
                    "patch_free" -> patchFree = nextBooleanOrNull(reader)
                    "patch_number" -> patchNumber = nextIntOrNull(reader)
                    "ring_free" -> ringFree = nextBooleanOrNull(reader)
                    "free_duration" -> freeDuration = nextIntOrNull(reader)
                    else -> {
                        // skipValue consumes the whole value, including nested objects or arrays,
                        // so the loop stays aligned on the next name.
                        reader.skipValue()
                        Timber.tag(TAG).d("Skipped unknown field: $name")
                    }
                }
            }
            reader.endObject()

            // A missing "method", or one that nextIntOrNull could not read (for example "method":
            // "abc"), leaves this null, so the elvis throws the "Missing 'method' field" error.
            method?.let {
                when (it) {
                    // Pill methods are rebuilt with pillsTaken null, so any start_date in the JSON
                    // is discarded and startDate ends up null.
                    10 -> BirthControlMethod.ComboPill(null, brand, activePills, placeboPills)
                    20 -> BirthControlMethod.ExtendedPill(null, brand, activePills, placeboPills)
                    30 -> BirthControlMethod.MiniPill(null, brand)
                    // Any "duration" in the JSON is ignored; Implant recomputes it from startDate.
                    40 -> BirthControlMethod.Implant(startDate, brand)
                    // Unlike Implant, Iud keeps the JSON duration. Code 50 builds a non-hormonal
                    // Iud and 60 a hormonal one; {"method":60,"duration":1825} gives a hormonal
                    // Iud with duration 1825.
                    50 -> BirthControlMethod.Iud(startDate, brand, duration, false)
                    60 -> BirthControlMethod.Iud(startDate, brand, duration, true)
                    // Keys that a subtype does not take, such as ring_free on a Patch, are read
                    // above and then dropped.
                    70 -> BirthControlMethod.Patch(
                        startDate,
                        brand,
                        patchFree,
                        patchNumber,
                        freeDuration
                    )
                    80 -> BirthControlMethod.Ring(startDate, brand, ringFree, freeDuration)
                    90 -> BirthControlMethod.Shot(startDate, brand)
                    else -> throw JsonDataException("Unknown birth control method: $it")
                }
            } ?: throw JsonDataException("Missing 'method' field")
        } catch (e: Exception) {
            // Also catches the JsonDataExceptions thrown above, so their messages arrive with this
            // prefix.
            throw JsonDataException("Error parsing FentaViaMethod: ${e.message}", e)
        }
    }

    /**
     * Any read failure is turned into null instead of propagating.
     */
    private fun nextBooleanOrNull(reader: JsonReader): Boolean? {
        // skipValue after the failed read moves past the offending token, so parsing goes on. For
        // example, "patch_free": 1 reads as null, not true.
        return try {
            reader.nextBoolean()
        } catch (e: Exception) {
            reader.skipValue()
            null
        }
    }

    /**
     * Values such as 2.5 or a JSON null come back as null, and the key is then treated as absent.
     */
    private fun nextIntOrNull(reader: JsonReader): Int? {
        return try {
            reader.nextInt()
        } catch (e: Exception) {
            reader.skipValue()
            null
        }
    }

    /**
     * Tries the full timestamp form first, then the date-only form "yyyy-MM-dd"; null if both
     * fail.
     */
    private fun parseLocalDateOrNull(dateString: String): LocalDate? {
        // A start_date written by getValidatedData, with time 00:00:00, matches the first form. A
        // plain date string only matches the second.
        return try {
            dateString.parseDateWithFormat("yyyy-MM-dd HH:mm:ss")
        } catch (e: DateTimeParseException) {
            try {
                dateString.parseDateWithFormat("yyyy-MM-dd")
            } catch (e: DateTimeParseException) {
                null
            }
        }
    }

    /**
     * Tags the debug log lines for skipped unknown fields.
     */
    private companion object {
        const val TAG = "FentaViaMethodAdapter"
    }
}
