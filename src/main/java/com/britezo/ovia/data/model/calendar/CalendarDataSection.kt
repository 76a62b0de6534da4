/*
 * Models one calendar section decoded with Moshi names, holding each day's log entries keyed first
 * by date string and then by property key. getDataByDate returns a day's entries and first stamps
 * each entry with its property key, which CalendarLogData.fullText reads to choose its separator.
 */
package com.britezo.ovia.data.model.calendar

import app.spans.SpannableTextUtils
import com.britezo.ovia.data.model.logpage.SectionColorCategory
import com.squareup.moshi.Json
import java.time.LocalDate

data class CalendarDataSection(
    @Json(name = "section_id")
    val id: Int,
    @Json(name = "section_icon")
    private val icon: String,
    @Json(name = "section_color_category")
    private val _colorCategory: SectionColorCategory?,
    @Json(name = "section_title")
    val title: String,
    @Json(name = "section_id_constant")
    val idConst: String,
    @Json(name = "data_by_day")
    val dataMap: Map<String, Map<String, CalendarLogData>?>?
) {
    val colorCategory: SectionColorCategory
        get() = _colorCategory ?: SectionColorCategory.MISC

    fun getDataByDate(date: LocalDate?): List<CalendarLogData>? {
        if (date != null && !dataMap.isNullOrEmpty()) {
            // Keys are matched against LocalDate.toString(), the ISO yyyy-MM-dd form.
            val byDateMap = dataMap[date.toString()]
            if (!byDateMap.isNullOrEmpty()) {
                val byDateList = byDateMap.values.toList()
                // Mutates the shared entries, so the returned list carries the stamped keys.
                byDateMap.forEach { (key, data) -> data.property = key }
                return byDateList
            }
        }
        // Null covers a null date, an empty or missing map and a day with no entries.
        return null
    }

    fun getIcon(): String = SpannableTextUtils.unescapeUnicodeChar(icon)
}
