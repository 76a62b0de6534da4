/*
 * Gson model of a message sender whose getters replace null display name and color with empty
 * strings and pass the raw icon through IconFont.getIcon.
 */
package com.britezo.ovia.model

import com.google.gson.annotations.SerializedName
import com.britezo.fonts.IconFont

data class MessageSender(@SerializedName("sender_id")
                    val senderId: Int = 0,

                    @SerializedName("display_name")
                    private val _displayName: String? = null,

                    @SerializedName("sender_icon")
                    private val _senderIcon: String? = null,

                    @SerializedName("sender_color")
                    private val _senderColor: String? = null) {

    val displayName: String
        get() = _displayName ?: ""

    val senderColor: String
        get() = _senderColor ?: ""

    /**
     * Mapped again on every read, because the result is not cached.
     */
    val senderIcon: String
        get() = IconFont.getIcon(_senderIcon)
}
