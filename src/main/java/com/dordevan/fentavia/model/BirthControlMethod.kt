/*
 * Models each birth control method as a subclass of one sealed class that holds a numeric method
 * code, a section id and optional start date, brand, duration and pill, patch or ring details.
 * Each subclass fixes method and sectionId and passes only the fields it uses, and pill subclasses
 * derive startDate from a count of pills taken. getValidatedData turns the fields into a
 * snake_case map and drops unusable values. toString serializes that map as JSON, while
 * getMethodName gives a display label from resources.
 */
package com.dordevan.fentavia.model

import android.content.res.Resources
import androidx.annotation.Keep
import com.squareup.moshi.Json
import org.json.JSONObject
import resources.StringIds
import text.booleanToInt
import text.capitalizeFirst
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Fields a subclass does not pass stay null, so getValidatedData omits their keys.
 */
@Keep
sealed class BirthControlMethod(
    val method: Int,
    val sectionId: Int,
    @Json(name = "start_date") val startDate: LocalDate?,
    val brand: String? = null,
    val duration: Int? = null,
    @Json(name = "active_pills") val activePills: Int? = null,
    @Json(name = "placebo_pills") val placeboPills: Int? = null,
    @Json(name = "patch_free") val patchFree: Boolean? = null,
    @Json(name = "patch_number") val patchNumber: Int? = null,
    @Json(name = "ring_free") val ringFree: Boolean? = null,
    @Json(name = "free_duration") val freeDuration: Int? = null
) {

    /**
     * startDate is formatted at the start of its day, so the time part is always 00:00:00.
     * Booleans go through booleanToInt, and brand is trimmed before the blank check. For example,
     * a brand of "   " trims to blank and is dropped, a duration of -1 is dropped, and 0 is kept.
     */
    fun getValidatedData(): Map<String, Any> {
        val rawData = mapOf(
            "method" to method,
            "start_date" to
                startDate?.atStartOfDay()?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
            "brand" to brand?.trim(),
            "duration" to duration,
            "active_pills" to activePills,
            "placebo_pills" to placeboPills,
            "patch_free" to patchFree?.let { it.booleanToInt() },
            "patch_number" to patchNumber,
            "ring_free" to ringFree?.let { it.booleanToInt() },
            "free_duration" to freeDuration
        )

        // Drop nulls, negative numbers and blank strings
        return rawData.filterValues { value ->
            when (value) {
                // Removing null entries here is what makes the later cast to Any hold for every
                // remaining value.
                null -> false
                is Int -> value >= 0
                is String -> value.isNotBlank()
                else -> true
            }
        }.mapValues { it.value as Any }
    }

    abstract fun getMethodName(res: Resources): String

    override fun toString(): String {
        // JSON output never contains null, negative or blank values, because it is built from the
        // filtered map.
        return JSONObject(getValidatedData()).toString()
    }

    class Shot(startDate: LocalDate?, brand: String?) :
        BirthControlMethod(method = 90, sectionId = 80, startDate = startDate, brand = brand) {

        override fun getMethodName(res: Resources): String {
            return res.getString(StringIds.shot).capitalizeFirst()
        }
    }

    /**
     * pillsTaken of 5 gives a start date five days before today. A null or negative count gives
     * null, so start_date is left out.
     */
    class ExtendedPill(
        pillsTaken: Int?,
        brand: String?,
        activePills: Int?,
        placeboPills: Int?
    ) : BirthControlMethod(
        method = 20,
        sectionId = 86,
        startDate = calculatePillPackStartDate(pillsTaken),
        brand = brand,
        activePills = activePills,
        placeboPills = placeboPills
    ) {

        override fun getMethodName(res: Resources): String {
            return res.getString(StringIds.extendedPill)
        }
    }

    /**
     * duration is the day count from startDate to two years later, computed with daysBetween. A
     * null startDate gives a null duration.
     */
    class Implant(startDate: LocalDate?, brand: String?) :
        BirthControlMethod(
            method = 40,
            sectionId = 83,
            startDate = startDate,
            brand = brand,
            duration = calculateYearsDurationInDays(startDate, 2)
        ) {

        override fun getMethodName(res: Resources): String {
            return res.getString(StringIds.implant).capitalizeFirst()
        }
    }

    /**
     * Built the same way as ExtendedPill; only method and sectionId differ.
     */
    class ComboPill(
        pillsTaken: Int?,
        brand: String?,
        activePills: Int?,
        placeboPills: Int?
    ) :
        BirthControlMethod(
            method = 10,
            sectionId = 85,
            startDate = calculatePillPackStartDate(pillsTaken),
            brand = brand,
            activePills = activePills,
            placeboPills = placeboPills
        ) {

        override fun getMethodName(res: Resources): String {
            return res.getString(StringIds.comboPill)
        }
    }

    /**
     * isHormonal selects between the pair 60/87 and the pair 50/79 for method and sectionId.
     */
    class Iud(startDate: LocalDate?, brand: String?, duration: Int? = null, isHormonal: Boolean) :
        BirthControlMethod(
            method = if (isHormonal) 60 else 50,
            sectionId = if (isHormonal) 87 else 79,
            startDate = startDate,
            brand = brand,
            duration = duration
        ) {

        override fun getMethodName(res: Resources): String {
            return res.getString(StringIds.iud)
        }
    }

    /**
     * activePills is fixed at 28 and placeboPills stays null, so only active_pills is sent.
     */
    class MiniPill(
        pillsTaken: Int?,
        brand: String?
    ) : BirthControlMethod(
        method = 30,
        sectionId = 84,
        startDate = calculatePillPackStartDate(pillsTaken),
        brand = brand,
        activePills = 28
    ) {

        override fun getMethodName(res: Resources): String {
            return res.getString(StringIds.miniPill)
        }
    }

    /**
     * patchFree is sent as the int from booleanToInt; patchNumber and freeDuration are dropped if
     * negative.
     */
    class Patch(
        startDate: LocalDate?,
        brand: String?,
        patchFree: Boolean?,
        patchNumber: Int?,
        freeDuration: Int?
    ) : BirthControlMethod(
        method = 70,
        sectionId = 82,
        startDate = startDate,
        brand = brand,
        patchFree = patchFree,
        patchNumber = patchNumber,
        freeDuration = freeDuration
    ) {

        override fun getMethodName(res: Resources): String {
            return res.getString(StringIds.patch).capitalizeFirst()
        }

    }

    /**
     * ringFree is converted the same way as patchFree, and patch fields stay null.
     */
    class Ring(
        startDate: LocalDate?,
        brand: String?,
        ringFree: Boolean?,
        freeDuration: Int?
    ) : BirthControlMethod(
        method = 80,
        sectionId = 81,
        startDate = startDate,
        brand = brand,
        ringFree = ringFree,
        freeDuration = freeDuration
    ) {

        override fun getMethodName(res: Resources): String {
            return res.getString(StringIds.ring).capitalizeFirst()
        }
    }
}
