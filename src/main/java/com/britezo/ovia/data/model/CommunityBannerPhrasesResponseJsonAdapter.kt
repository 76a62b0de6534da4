/*
 * Maps CommunityBannerPhrasesResponse to and from a JSON object whose only recognised key is 3517.
 * The nested value goes to the CommunityPhrases adapter obtained from the same Moshi instance, and
 * every other key is skipped. The key is mandatory: a null value and an absent key both throw,
 * with different errors.
 */
package com.britezo.ovia.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CommunityBannerPhrasesResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CommunityBannerPhrasesResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "3517")

    /**
     * Resolved once at construction, so Moshi must already be able to build an adapter for
     * CommunityPhrases when this adapter is created.
     */
    private val communityPhrasesAdapter: JsonAdapter<CommunityPhrases> = moshi
        .adapter<CommunityPhrases>(
            CommunityPhrases::class.java,
            emptySet(),
            "communityPhrases")

    override fun toString(): String {
        // 52 = 20 + 1 + 30 + 1, the exact length of the result.
        val sb: StringBuilder = StringBuilder(52)
        sb.append("GeneratedJsonAdapter")
        sb.append('(').append("CommunityBannerPhrasesResponse").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): CommunityBannerPhrasesResponse {
        var communityPhrases: CommunityPhrases? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    communityPhrases = this.communityPhrasesAdapter.fromJson(reader)
                    if (communityPhrases == null) {
                        throw Util.unexpectedNull(
                            "communityPhrases",
                            "3517",
                            reader,
                        )
                    }
                }
            }
        }
        reader.endObject()
        // Null only if 3517 never appeared, since a present null already threw at the check above.
        if (communityPhrases == null) {
            throw Util.missingProperty(
                "communityPhrases",
                "3517",
                reader,
            )
        } else {
            return CommunityBannerPhrasesResponse(communityPhrases)
        }
    }

    override fun toJson(writer: JsonWriter, value_: CommunityBannerPhrasesResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The key written matches the one in options, so output from toJson reads back through
        // fromJson.
        writer.name("3517")
        this.communityPhrasesAdapter.toJson(writer, value_.communityPhrases)
        writer.endObject()
    }
}
