/*
 * Holds a sender's profile as read from JSON and converts it to SenderUi, filling gaps with
 * defaults. The two availability strings become ZonedDateTime values through parseDateTime, so a
 * bad timestamp never stops the conversion.
 */
package com.dordevan.coaching.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import timber.log.Timber

@JsonClass(generateAdapter = true)
class MessageSender(
    @Json(name = "sender_id")
    val senderId: Int = 0,
    @Json(name = "display_name")
    val _displayName: String? = null,
    @Json(name = "sender_icon")
    val _icon: String? = null,
    @Json(name = "sender_category")
    val _senderCategory: SenderCategory? = null,
    @Json(name = "availability_start_datetime")
    val _openingTime: String? = null,
    @Json(name = "availability_end_datetime")
    val _closingTime: String? = null,
    @Json(name = "away_message")
    val awayMessage: String? = null
) {
    // Parses an ISO date-time; empty or unparsable input gives null
    private fun parseDateTime(time: String?) = try {
        if (time.isNullOrEmpty()) null
        else ZonedDateTime.parse(time, DateTimeFormatter.ISO_DATE_TIME)
    } catch (e: DateTimeParseException) {
        // A date-time without offset or zone fails too, since ZonedDateTime needs one; the failure
        // is logged at debug level only.
        Timber.d(e)
        null
    }

    /**
     * Missing name and icon become empty strings, a missing category becomes COACH, and
     * awayMessage may stay null.
     */
    fun toSenderUi() = SenderUi(
        id = senderId,
        name = _displayName.orEmpty(),
        icon = _icon.orEmpty(),
        category = _senderCategory ?: SenderCategory.COACH,
        openingTime = parseDateTime(_openingTime),
        closingTime = parseDateTime(_closingTime),
        awayMessage = awayMessage
    )
}
