/*
 * Gson model of one chat message whose getters turn missing JSON fields into empty strings or 0.
 * messageTime parses the raw "added" string with the pattern "yyyy-MM-dd HH:mm:ss" and keeps the
 * localized result in formattedTime, so later reads reuse it.
 */
package com.britezo.ovia.data.model

import com.google.gson.annotations.SerializedName
import com.britezo.ovia.domain.extensions.parseLocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

class ConversationMessage {

    @SerializedName("message_id")
    var messageId: Long = 0
        private set

    @SerializedName("sender_id")
    var senderId: Int = 0

    @SerializedName("nickname")
    var nickname: CommunityNickname? = null
        private set

    @SerializedName("text")
    private var _text: String? = null

    @SerializedName("added")
    private var _addedTime: String? = null

    private var formattedTime = ""

    val senderName: String
        get() = nickname?.name ?: ""

    /**
     * True when sender_id is 0, which includes JSON that omits the field, because the property
     * defaults to 0.
     */
    val isUser: Boolean
        get() = senderId == 0

    val messageTime: String
        get() {
            return if (_addedTime.isNullOrEmpty()) {
                ""
            } else {
                // An empty formattedTime means "not yet formatted", so parsing happens on the
                // first read only.
                if (formattedTime.isEmpty()) {
                    formattedTime = _addedTime!!.parseLocalDateTime(
                        "yyyy-MM-dd HH:mm:ss"
                    )
                        .format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT))
                }
                formattedTime
            }
        }

    val text: String
        get() = _text ?: ""
}
