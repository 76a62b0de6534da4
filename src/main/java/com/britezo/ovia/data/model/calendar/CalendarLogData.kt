/*
 * Holds one logged entry's text and images and builds its display text on demand. fullText drops
 * empty strings, joins the rest and caches the result in finalText. property should be set, as
 * getDataByDate does, before the first read, because a cached text ignores later changes.
 */
package com.britezo.ovia.data.model.calendar

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
class CalendarLogData(
    @Json(name = "text")
    private val _textList: List<String>?,
    @Json(name = "image")
    private val imageList: List<String>?,
    @Json(name = "ignore_section_color_category")
    val ignoreColorCategory: Boolean = false
) {
    private lateinit var textList: List<String>
    private var finalText: String? = null
    var property: String? = null

    val firstImage: String?
        get() = if (imageList.isNullOrEmpty()) null else imageList.first()

    val fullText: String?
        get() {
            if (_textList.isNullOrEmpty()) {
                return null
            }
            textList = initialTextList()
            // Once joined, the text is reused and never rebuilt.
            if (finalText == null) {
                // Entries of property "583" go one per line
                val sep = if ("583" == property) "\n" else ", "
                // If every string was empty, finalText stays null and the join is retried on the
                // next read.
                if (textList.isNotEmpty()) {
                    finalText = textList.joinToString(sep)
                }
            }
            return finalText
        }

    fun initialTextList(): List<String> =
        _textList?.filter { !it.isNullOrEmpty() } ?: emptyList()
}
