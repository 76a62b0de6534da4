/*
 * Holds a sender's icon, name and category as read from JSON and turns them into a SenderUi. A
 * null name becomes an empty string and a missing category becomes COACH.
 */
package com.dordevan.coaching.data.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.spans.SpannableTextUtils

@StabilityInferred(parameters = 1)
@JsonClass(generateAdapter = true)
class Nickname(
    @Json(name = "icon")
    val _icon: String? = null,

    @Json(name = "name")
    val _name: String? = null,

    @Json(name = "sender_category")
    private val _category: SenderCategory? = null
) {
    val category: SenderCategory
        get() = _category ?: SenderCategory.COACH

    fun getResolvedIcon(): String = SpannableTextUtils.unescapeUnicodeChar(_icon)

    val displayName: String
        get() = _name ?: ""

    fun getNullableCategory(): SenderCategory? = _category

    /**
     * The caller supplies the id, and no times are passed, so the result's availability window is
     * unset.
     */
    fun toSenderUi(senderId: Int) = SenderUi(
        senderId,
        displayName,
        getResolvedIcon(),
        category = category
    )
}
