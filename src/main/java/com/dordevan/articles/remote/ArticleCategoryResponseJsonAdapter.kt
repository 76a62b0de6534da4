/*
 * Converts ArticleCategoryResponse to and from JSON with Moshi; only data is read or written,
 * never restError. With data present, fromJson calls the constructor directly; without it,
 * fromJson reflects the Kotlin defaults constructor so the emptyList default applies.
 */
package com.dordevan.articles.remote

import com.dordevan.articles.model.ArticleCategory
import com.britezo.ovia.data.network.RestError
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class ArticleCategoryResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ArticleCategoryResponse>() {
    @Volatile
    private var constructorRef: Constructor<ArticleCategoryResponse>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val dataAdapter: JsonAdapter<List<ArticleCategory>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ArticleCategory::class.java),
        emptySet(), "data"
    )

    override fun fromJson(reader: JsonReader): ArticleCategoryResponse {
        var data: List<ArticleCategory>? = null
        // Bit 0 stays set while "data" is missing, so its default value is used.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    data = dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "data_",
                        "data", reader
                    )
                    // Clears bit 0, taking mask0 from -1 (all bits set) to 0xfffffffe, which
                    // records that data was supplied.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // Equal only when data was read, so the cast is non-null; for {} mask0 stays -1 and
        // control falls through to the defaults constructor.
        if (mask0 == 0xfffffffe.toInt()) {
            return ArticleCategoryResponse(
                data = data as List<ArticleCategory>,
            )
        }
        // The synthetic constructor takes data, restError, the mask and a marker; each set bit in
        // the mask makes the matching parameter take its default.
        val localConstructor: Constructor<ArticleCategoryResponse> = this.constructorRef
            ?: ArticleCategoryResponse::class.java.getDeclaredConstructor(
                List::class.java,
                RestError::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // With bits 0 and 1 set, data becomes emptyList and restError keeps its null default.
        return localConstructor.newInstance(data, null, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: ArticleCategoryResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    /**
     * Capacity 45 is the exact length of "GeneratedJsonAdapter(ArticleCategoryResponse)".
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(")
        append("ArticleCategoryResponse")
        append(')')
    }
}
